/*
 * Runnable that puts HomeProData's progressDialog2 into the given card read state and then shows
 * its dialog.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.CardReadState;

final class ShowDialogRunnable implements Runnable {

    final HomeProData homeProData;

    final CardReadState type;

    ShowDialogRunnable(HomeProData homeProData, CardReadState type) {
        this.homeProData = homeProData;
        this.type = type;
    }

    @Override
    public void run() {
        // progressDialog2 is used without a null check, so it has to exist before run is called.
        homeProData.progressDialog2.setReadState(type);
        homeProData.progressDialog2.getDialog().show();
    }

} // END ShowDialogRunnable
