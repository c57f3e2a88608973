/*
 * Delivers a remote map-ready notification to the app by wrapping the received IGoogleMapDelegate
 * in a new GoogleMap and calling onMapReady with it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzt;

class d extends zzt.zza {
    final OnMapReadyCallback a;

    d(ar owner, OnMapReadyCallback callback) {
        this.a = callback;
    }

    @Override
    public void zza(IGoogleMapDelegate delegate) {
        this.a.onMapReady(new GoogleMap(delegate));
    }
}
