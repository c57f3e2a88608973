/*
 * Adapts the remote info-window click to the app's listener: each zze call wraps the received zzf
 * delegate in a new Marker and passes it on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzm;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class au extends zzm.zza {
    final GoogleMap.OnInfoWindowClickListener a;

    au(GoogleMap map, GoogleMap.OnInfoWindowClickListener listener) {
        this.a = listener;
    }

    @Override
    public void zze(zzf delegate) {
        this.a.onInfoWindowClick(new Marker(delegate));
    }
}
