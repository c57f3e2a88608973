/*
 * Callback for the dialog shown when the email request throws; confirming does nothing, so no
 * request is sent again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EnviaEmailRetryCallback extends NoOpDialogCallback {

    final EnviaEmailCallback parent;


    EnviaEmailRetryCallback(EnviaEmailCallback parent) {
        this.parent = parent;
    }


    @Override
    public void onConfirm() {
        // Nothing to do
    }

}
