package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.internal.zzd;

class r extends zzl.zza {
    final GoogleMap.OnIndoorStateChangeListener a;

    r(GoogleMap map, GoogleMap.OnIndoorStateChangeListener listener) {
        this.a = listener;
    }

    @Override
    public void onIndoorBuildingFocused() {
        this.a.onIndoorBuildingFocused();
    }

    @Override
    public void zza(zzd delegate) {
        this.a.onIndoorLevelActivated(new IndoorBuilding(delegate));
    }
}
