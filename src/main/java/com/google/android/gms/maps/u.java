/*
 * Used by b.getMapAsync: wraps the IGoogleMapDelegate from the remote fragment in a new GoogleMap
 * and calls the app's onMapReady.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzt;

class u extends zzt.zza {
    final OnMapReadyCallback a;

    u(b owner, OnMapReadyCallback callback) {
        this.a = callback;
    }

    @Override
    public void zza(IGoogleMapDelegate delegate) {
        this.a.onMapReady(new GoogleMap(delegate));
    }
}
