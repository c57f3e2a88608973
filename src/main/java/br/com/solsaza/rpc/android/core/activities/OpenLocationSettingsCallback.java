/*
 * Opens the system location source settings when the dialog reports a positive confirmation;
 * unlike LocationSettingsCallback it leaves the bottom navigation untouched, and a negative answer
 * is ignored.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class OpenLocationSettingsCallback extends NoOpDialogCallback {
    final NfcBaseActivity activity;

    OpenLocationSettingsCallback(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmWithResult(boolean isConfirm) {
        if (isConfirm) {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.activity.startActivity(intent);
        }
    }
}
