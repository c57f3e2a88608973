/*
 * Confirm handler for the card-not-recognized dialog raised by CardNotRecognizedRunnable; it
 * reaches HomeProData through that runnable, disables NFC and clears encostarMode.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CardNotRecognizedCallback extends NoOpDialogCallback {
  
    final CardNotRecognizedRunnable parent;
  
    CardNotRecognizedCallback(CardNotRecognizedRunnable parent) {
        this.parent = parent;
    }
  
    @Override
    public void onConfirm() {
        parent.homeProData.setNfcEnabled(false);
        parent.homeProData.encostarMode = false;
    }
  
} // END CardNotRecognizedCallback
