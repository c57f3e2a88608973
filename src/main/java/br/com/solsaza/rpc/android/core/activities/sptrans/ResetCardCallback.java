/*
 * Dialog callback whose confirm clears the activity's NFC flag and encostarMode and dismisses any
 * open dialog fragment, so the next tapped card is read again.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ResetCardCallback extends NoOpDialogCallback{

    final HomeSpTrans home;

    ResetCardCallback(HomeSpTrans homeSpTrans) {
        this.home = homeSpTrans;
    }




    @Override
    public void onConfirm() {
        home.setNfcEnabled(false);

        home.encostarMode = false;

        if (home.dialogFragment != null)
            home.dialogFragment.dismiss();
    }


}
