/*
 * Relays long clicks on a Street View panorama to the app's listener, passing the
 * StreetViewPanoramaOrientation as received. Of the constructor arguments, only the listener is
 * kept.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzae;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

class f extends zzae.zza {
    final StreetViewPanorama.OnStreetViewPanoramaLongClickListener a;

    f(StreetViewPanorama panorama, StreetViewPanorama.OnStreetViewPanoramaLongClickListener listener) {
        this.a = listener;
    }

    @Override
    public void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation orientation) {
        this.a.onStreetViewPanoramaLongClick(orientation);
    }
}
