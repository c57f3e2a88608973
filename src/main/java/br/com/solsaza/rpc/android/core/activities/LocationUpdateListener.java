package br.com.solsaza.rpc.android.core.activities;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps a provider's updates running for getLocationString, which reads the provider's last
 * known position itself; an update needs no other handling.
 */
final class LocationUpdateListener implements LocationListener {
    final NfcBaseActivity activity;

    LocationUpdateListener(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
