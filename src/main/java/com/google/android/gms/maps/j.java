/*
 * Relays a remote marker click to the app's listener, wrapping the zzf delegate in a new Marker
 * and returning the listener's boolean result to the remote caller.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzu;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class j extends zzu.zza {
    final GoogleMap.OnMarkerClickListener a;

    j(GoogleMap map, GoogleMap.OnMarkerClickListener listener) {
        this.a = listener;
    }

    @Override
    public boolean zza(zzf delegate) {
        return this.a.onMarkerClick(new Marker(delegate));
    }
}
