/*
 * Callback for the dialog that reports a server-side email failure; confirming runs no further
 * action and does not send the request again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EnviaEmailErrorCallback extends NoOpDialogCallback {

    final EnviaEmailCallback parent;


    EnviaEmailErrorCallback(EnviaEmailCallback parent) {
        this.parent = parent;
    }


    @Override
    public void onConfirm() {
        // Nothing to do
    }

}
