/*
 * Dialog callback for the message shown when the 111 reply has status 75: on confirm it disables
 * NFC on HomeProData and clears encostarMode.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class BlockedCardCallback extends NoOpDialogCallback {
    
    final ProdataPicRemoto111Callback parent;
    
    BlockedCardCallback(ProdataPicRemoto111Callback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        parent.homeProData.setNfcEnabled(false);
        parent.homeProData.encostarMode = false;
    }
    
} // END BlockedCardCallback
