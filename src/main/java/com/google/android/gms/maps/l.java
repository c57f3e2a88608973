/*
 * Calls the app's OnMapLoadedCallback whenever the remote map invokes onMapLoaded on this binder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzr;

class l extends zzr.zza {
    final GoogleMap.OnMapLoadedCallback a;

    l(GoogleMap map, GoogleMap.OnMapLoadedCallback callback) {
        this.a = callback;
    }

    @Override
    public void onMapLoaded() {
        this.a.onMapLoaded();
    }
}
