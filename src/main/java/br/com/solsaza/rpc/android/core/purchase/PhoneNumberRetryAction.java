/*
 * Confirm action for the wrong-length or non-digit error. After the base onConfirm it reopens the
 * owner fragment's phone dialog, prefilled with what the user had typed.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

 final class PhoneNumberRetryAction extends NoOpDialogCallback {
    final PhoneNumberDialogListener owner;
    final EditText phoneField;

    PhoneNumberRetryAction(PhoneNumberDialogListener owner, EditText phoneField) {
        this.owner = owner;
        this.phoneField = phoneField;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        owner.owner.showPhoneDialog(phoneField.getText().toString());
    }
}
