/*
 * Forwards each map click from the remote map to the app's OnMapClickListener with the clicked
 * LatLng unchanged.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzq;
import com.google.android.gms.maps.model.LatLng;

class p extends zzq.zza {
    final GoogleMap.OnMapClickListener a;

    p(GoogleMap map, GoogleMap.OnMapClickListener listener) {
        this.a = listener;
    }

    @Override
    public void onMapClick(LatLng point) {
        this.a.onMapClick(point);
    }
}
