/*
 * Forwards the remote camera-move-started event, with its int reason code unchanged, to the app's
 * OnCameraMoveStartedListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzi;

class t extends zzi.zza {
    final GoogleMap.OnCameraMoveStartedListener a;

    t(GoogleMap map, GoogleMap.OnCameraMoveStartedListener listener) {
        this.a = listener;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        this.a.onCameraMoveStarted(reason);
    }
}
