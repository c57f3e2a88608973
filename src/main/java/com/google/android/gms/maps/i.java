/*
 * Calls the app's OnCameraIdleListener each time the remote map invokes onCameraIdle.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzf;

class i extends zzf.zza {
    final GoogleMap.OnCameraIdleListener a;

    i(GoogleMap map, GoogleMap.OnCameraIdleListener listener) {
        this.a = listener;
    }

    @Override
    public void onCameraIdle() {
        this.a.onCameraIdle();
    }
}
