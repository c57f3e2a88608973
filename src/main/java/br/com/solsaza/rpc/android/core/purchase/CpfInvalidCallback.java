/*
 * Confirm callback for the invalid-CPF error: after the base handling it reopens the CPF dialog,
 * reached through the originating listener's fragment, prefilled with what the user typed.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CpfInvalidCallback extends NoOpDialogCallback {

    final CpfDialogClickListener listener;
    final EditText input;

    CpfInvalidCallback(CpfDialogClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.listener.fragment.showCpfDialog(this.input.getText().toString());
    }
}
