/*
 * Relays the remote camera-animation callback to the app's CancelableCallback, calling onCancel or
 * onFinish one-for-one with each remote notification.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzb;

final class c extends zzb.zza {
    private final GoogleMap.CancelableCallback a;

    c(GoogleMap.CancelableCallback callback) {
        this.a = callback;
    }

    @Override
    public void onCancel() {
        this.a.onCancel();
    }

    @Override
    public void onFinish() {
        this.a.onFinish();
    }
}
