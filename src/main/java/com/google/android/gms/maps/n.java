/*
 * Wraps the IStreetViewPanoramaDelegate sent by the remote side in a new StreetViewPanorama and
 * hands it to the app's OnStreetViewPanoramaReadyCallback.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzaf;

class n extends zzaf.zza {
    final OnStreetViewPanoramaReadyCallback a;

    n(z owner, OnStreetViewPanoramaReadyCallback callback) {
        this.a = callback;
    }

    @Override
    public void zza(IStreetViewPanoramaDelegate delegate) {
        this.a.onStreetViewPanoramaReady(new StreetViewPanorama(delegate));
    }
}
