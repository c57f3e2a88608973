package br.com.solsaza.rpc.android.core.purchase;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Confirm callback for a mobile part that does not start with 9: after the base handling it
 * reopens the phone dialog prefilled with the user's text.
 */
final class PhoneInvalidCallback extends NoOpDialogCallback {

    final PhoneDialogClickListener listener;
    final EditText input;

    PhoneInvalidCallback(PhoneDialogClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.listener.fragment.showTelefoneDialog(this.input.getText().toString());
    }
}
