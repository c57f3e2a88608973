/*
 * Confirm handler for the dialog shown when processing the 110 reply throws: it disables NFC on
 * HomeProData and clears encostarMode.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ReadCardErrorCallback extends NoOpDialogCallback {
    
    final ProdataPicRemoto110Callback parent;
    
    ReadCardErrorCallback(ProdataPicRemoto110Callback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        parent.homeProData.setNfcEnabled(false);
        parent.homeProData.encostarMode = false;
    }
    
} // END ReadCardErrorCallback
