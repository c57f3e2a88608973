package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Dialog callback that opens the system location settings when the user confirms. Declining does
 * nothing.
 */
final class LocationSettingsCallback extends NoOpDialogCallback {
    final NfcBaseActivity activity;

    LocationSettingsCallback(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmWithResult(boolean isConfirm) {
        // Only a confirmed answer opens settings and then calls h(0) on the navigation bar.
        if (isConfirm) {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
            activity.bottomNavigationBar.selectTab(0);
        }
    }
}
