/*
 * Confirm action for the error shown when celular does not start with 9. After the base onConfirm
 * it reopens the owner fragment's phone dialog, prefilled with the field's current text.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

 final class PhoneNumberInvalidAction extends NoOpDialogCallback {
    final PhoneNumberDialogListener owner;
    final EditText phoneField;

    PhoneNumberInvalidAction(PhoneNumberDialogListener owner, EditText phoneField) {
        this.owner = owner;
        this.phoneField = phoneField;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        owner.owner.showPhoneDialog(phoneField.getText().toString());
    }
}
