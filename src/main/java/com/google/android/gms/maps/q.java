/*
 * Unwraps the IObjectWrapper delivered by the remote map with zzd.zzF, casts it to Location and
 * passes it to the app's OnMyLocationChangeListener. A wrapper holding anything else fails the
 * cast.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.maps.internal.zzx;

class q extends zzx.zza {
    final GoogleMap.OnMyLocationChangeListener a;

    q(GoogleMap map, GoogleMap.OnMyLocationChangeListener listener) {
        this.a = listener;
    }

    @Override
    public void zzG(IObjectWrapper wrapper) {
        this.a.onMyLocationChange((Location) zzd.zzF(wrapper));
    }
}
