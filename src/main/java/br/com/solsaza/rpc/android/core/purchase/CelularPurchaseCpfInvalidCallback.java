/*
 * When the user confirms the invalid-CPF message, reopens the CPF dialog prefilled with the text
 * already typed, so the input is kept.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CelularPurchaseCpfInvalidCallback extends NoOpDialogCallback {
    final EditText  editText;
    final CpfConfirmListener owner;

    CelularPurchaseCpfInvalidCallback(CpfConfirmListener ownerClass, EditText editText) {
        this.owner=ownerClass;
        this.editText = editText;
    }

    @Override
    public void onConfirm() {
        // The base confirmation runs first, then the dialog is reopened with the current field
        // text.
        super.onConfirm();
        this.owner.fragment.showCpfDialog(this.editText.getText().toString());
    }
}
