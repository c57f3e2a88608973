/*
 * Dialog callback that opens the system location settings screen only when the dialog reports a
 * true result. A false result leaves the user on NfcBaseActivity with nothing started.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.provider.Settings;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class LocationSettingsAction extends NoOpDialogCallback {
  final NfcBaseActivity activity;

  LocationSettingsAction(NfcBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirmWithResult(boolean result) {
    if (result) {
      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      activity.startActivity(intent);
    }
  }
}
