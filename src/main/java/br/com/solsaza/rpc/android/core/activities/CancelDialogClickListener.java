/*
 * Dialog click listener that ignores which button was pressed and asks the owning NFC activity to
 * open the app settings screen.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final NfcBaseActivity activity;

    CancelDialogClickListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openAppSettings();
    }
}
