/*
 * Dialog listener that forwards every click, whichever button fired it, to the NFC base activity
 * so it opens the app settings.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final NfcBaseActivity activity;

    ExitDialogClickListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openAppSettings();
    }
}
