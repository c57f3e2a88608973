/*
 * Button handler for the "tag not identified" dialog. It clears the NFC flag, calls goToHome with
 * null, and nulls errorDialog so a later bad tag can show a new dialog.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.content.DialogInterface;

final class ResetSessionListener implements DialogInterface.OnClickListener {
    final HomeSpTrans home;

    ResetSessionListener(HomeSpTrans homeSpTrans) {
        this.home = homeSpTrans;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        home.setNfcEnabled(false);

        home.goToHome(null);

        home.errorDialog = null;
    }
}
