/*
 * Relays a remote circle click to the app's OnCircleClickListener, wrapping the received zzb
 * delegate in a new Circle on each call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzj;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.internal.zzb;

class o extends zzj.zza {
    final GoogleMap.OnCircleClickListener a;

    o(GoogleMap map, GoogleMap.OnCircleClickListener listener) {
        this.a = listener;
    }

    @Override
    public void zza(zzb delegate) {
        this.a.onCircleClick(new Circle(delegate));
    }
}
