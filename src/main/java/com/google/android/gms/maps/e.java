/*
 * Passes each camera-change notification from the remote map straight to the app's
 * OnCameraChangeListener, handing over the CameraPosition exactly as received.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;

class e extends zze.zza {
    final GoogleMap.OnCameraChangeListener a;

    e(GoogleMap map, GoogleMap.OnCameraChangeListener listener) {
        this.a = listener;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        this.a.onCameraChange(position);
    }
}
