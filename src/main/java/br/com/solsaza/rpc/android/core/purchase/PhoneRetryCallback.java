package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Confirm callback for a number that is not 11 digits after cleaning: after the base handling it
 * reopens the phone dialog with the user's text so it can be corrected.
 */
final class PhoneRetryCallback extends NoOpDialogCallback {

    final PhoneDialogClickListener listener;
    final EditText input;

    PhoneRetryCallback(PhoneDialogClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.listener.fragment.showTelefoneDialog(this.input.getText().toString());
    }
}
