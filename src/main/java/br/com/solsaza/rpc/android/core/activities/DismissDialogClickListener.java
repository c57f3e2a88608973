/*
 * Click listener for a dialog whose only effect, for any button, is calling the NFC base
 * activity's openAppSettings method.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final NfcBaseActivity activity;

    DismissDialogClickListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openAppSettings();
    }
}
