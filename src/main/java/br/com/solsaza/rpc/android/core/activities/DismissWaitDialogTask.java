/*
 * Runnable that closes the wait dialog, which it finds as the fragment tagged waitdialog in the
 * NFC activity's fragment manager; when no fragment has that tag it does nothing.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

final class DismissWaitDialogTask implements Runnable {
    final NfcBaseActivity activity;

    DismissWaitDialogTask(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        DialogFragment df = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("waitdialog");
        if (df != null) {
            // Allowing state loss lets the dismissal go ahead even after the activity has saved
            // its state.
            df.dismissAllowingStateLoss();
            ft.remove(df);
        }
    }
}
