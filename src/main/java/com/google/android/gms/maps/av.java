/*
 * Relays a remote polyline click to the app's OnPolylineClickListener. Each call wraps the
 * incoming IPolylineDelegate in a new Polyline and hands that to the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzaa;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.internal.IPolylineDelegate;

class av extends zzaa.zza {
    final GoogleMap.OnPolylineClickListener a;

    av(GoogleMap map, GoogleMap.OnPolylineClickListener listener) {
        this.a = listener;
    }

    @Override
    public void zza(IPolylineDelegate delegate) {
        this.a.onPolylineClick(new Polyline(delegate));
    }
}
