/*
 * Callback for the invalid-address warning; confirming does nothing, and the email dialog stays
 * open so the address can be corrected.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class InvalidEmailCallback extends NoOpDialogCallback {

    final SolicitaEmailClickListener parent;


    InvalidEmailCallback(SolicitaEmailClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onConfirm() {
        // Nothing to do
    }

}
