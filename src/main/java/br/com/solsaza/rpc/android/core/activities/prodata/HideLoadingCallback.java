/*
 * Confirm handler that only disables NFC on HomeProData; unlike its sibling callbacks it leaves
 * encostarMode as it is.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class HideLoadingCallback extends NoOpDialogCallback {

    final HomeProData homeProData;

    HideLoadingCallback(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onConfirm() {
        homeProData.setNfcEnabled(false);
    }

} // END HideLoadingCallback
