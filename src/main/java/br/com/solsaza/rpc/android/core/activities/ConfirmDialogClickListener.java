/*
 * Handles a dialog button press by sending the user to the app settings through the NFC base
 * activity, whatever the dialog or button.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final NfcBaseActivity activity;

    ConfirmDialogClickListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openAppSettings();
    }
}
