/*
 * Callback for the email-sent message; confirming it runs no further action.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EmailSentCallback extends NoOpDialogCallback {

    final EnviaEmailCallback parent;


    EmailSentCallback(EnviaEmailCallback parent) {
        this.parent = parent;
    }


    @Override
    public void onConfirm() {
        // Nothing to do
    }

}
