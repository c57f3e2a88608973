/*
 * Dialog button listener that drops HomeProData's reference to its NFC dialog, turns NFC reading
 * off and then sends the user to the home screen.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.content.DialogInterface;

final class HomeProDataDismissListener implements DialogInterface.OnClickListener {

    final HomeProData homeProData;

    HomeProDataDismissListener(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        homeProData.nfcDialog = null;
        homeProData.setNfcEnabled(false);
        homeProData.goToHome(null);
    }

} // END HomeProDataDismissListener
