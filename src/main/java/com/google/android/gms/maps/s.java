/*
 * Support-library counterpart of the platform-fragment panorama holder: it builds the remote
 * panorama fragment delegate once both an Activity and a zze receiver are known. Supplying either
 * one through b(Activity) or zza calls a(), so whichever arrives last starts creation. Ready
 * callbacks passed to c() before zzBN() returns a value are held in d. They are requested from the
 * new z after it has been given to the receiver.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zza;
import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzai;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

class s extends zza<z> {
    private Activity c;
    protected zze<z> b;
    private final Fragment a;
    // Callbacks requested before the delegate was created.
    private final List<OnStreetViewPanoramaReadyCallback> d = new ArrayList<>();

    s(Fragment fragment) {
        this.a = fragment;
    }

    public void a() {
        // Creation is attempted only with both inputs set and zzBN() still null; any other state
        // makes a() a no-op.
        if ((this.c != null) && (this.b != null) && (zzBN() == null)) {
            try {
                MapsInitializer.initialize(this.c);
                IStreetViewPanoramaFragmentDelegate delegate = zzai.zzbI(this.c).zzJ(zzd.zzA(this.c));
                this.b.zza(new z(this.a, delegate));
                for (OnStreetViewPanoramaReadyCallback callback : this.d) {
                    zzBN().getStreetViewPanoramaAsync(callback);
                }
                this.d.clear();
                return;
            } catch (RemoteException e) {
                // Thrown before d is cleared, so queued callbacks stay in the list.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                // Play services unavailable: stay uninitialised.
            }
        }
    }

    public void c(OnStreetViewPanoramaReadyCallback callback) {
        if (zzBN() == null) {
            this.d.add(callback);
        } else {
            zzBN().getStreetViewPanoramaAsync(callback);
        }
    }

    @Override
    protected void zza(zze<z> callback) {
        this.b = callback;
        a();
    }

    final void b(Activity activity) {
        this.c = activity;
        a();
    }
}
