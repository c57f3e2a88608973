/*
 * On any click of the dialog it is attached to, this listener has the NFC base activity open the
 * app settings screen.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final NfcBaseActivity activity;

    RetryDialogClickListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openAppSettings();
    }
}
