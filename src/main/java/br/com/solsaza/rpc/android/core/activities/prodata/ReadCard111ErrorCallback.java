/*
 * Confirm handler for the 111 error dialog: it disables NFC on HomeProData but, unlike the 110
 * error handlers, leaves encostarMode set.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ReadCard111ErrorCallback extends NoOpDialogCallback {
    
    final ProdataPicRemoto111Callback parent;
    
    ReadCard111ErrorCallback(ProdataPicRemoto111Callback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        parent.homeProData.setNfcEnabled(false);
    }
    
} // END ReadCard111ErrorCallback
