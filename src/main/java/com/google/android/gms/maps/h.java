/*
 * Forwards each Street View panorama change notification to the app's
 * OnStreetViewPanoramaChangeListener, passing the StreetViewPanoramaLocation through exactly as
 * received from the remote side.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzac;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

class h extends zzac.zza {
    final StreetViewPanorama.OnStreetViewPanoramaChangeListener a;

    h(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaChangeListener listener) {
        this.a = listener;
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
        this.a.onStreetViewPanoramaChange(location);
    }
}
