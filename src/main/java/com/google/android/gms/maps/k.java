/*
 * Delivers a remote map-ready notification by wrapping the received IGoogleMapDelegate in a new
 * GoogleMap and calling the app's onMapReady with it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzt;

class k extends zzt.zza {
    final OnMapReadyCallback a;

    k(at owner, OnMapReadyCallback callback) {
        this.a = callback;
    }

    @Override
    public void zza(IGoogleMapDelegate delegate) {
        this.a.onMapReady(new GoogleMap(delegate));
    }
}
