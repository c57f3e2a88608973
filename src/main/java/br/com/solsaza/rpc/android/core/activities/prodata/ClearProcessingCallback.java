/*
 * Confirm handler that takes HomeProData out of card reading: it disables NFC and resets
 * encostarMode to false.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ClearProcessingCallback extends NoOpDialogCallback {

    final HomeProData homeProData;

    ClearProcessingCallback(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onConfirm() {
        homeProData.setNfcEnabled(false);
        homeProData.encostarMode = false;
    }

} // END ClearProcessingCallback
