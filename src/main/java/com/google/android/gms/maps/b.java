/*
 * Bridges a support-library Fragment's lifecycle to a remote IMapFragmentDelegate, one method per
 * event. Every call is forwarded to the delegate, and any RemoteException is rethrown as the
 * unchecked RuntimeRemoteException. Methods that carry a Bundle pass the caller's bundle through
 * zzah.zzd into a fresh Bundle and send that across. Afterwards they pass it back through zzah.zzd
 * into the caller's bundle, so what the delegate writes reaches the caller. onCreate also puts the
 * fragment's MapOptions argument into the outgoing bundle.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.zzah;
import com.google.android.gms.maps.model.RuntimeRemoteException;

class b implements MapLifecycleDelegate {
    /**
     * Remote side that receives every forwarded lifecycle call.
     */
    private final IMapFragmentDelegate b;
    /**
     * Host fragment; only its arguments are read, in onCreate.
     */
    private final Fragment a;

    public b(Fragment fragment, IMapFragmentDelegate delegate) {
        // Both constructor arguments go through zzac.zzw before being stored.
        this.b = zzac.zzw(delegate);
        this.a = zzac.zzw(fragment);
    }

    /**
     * Forwards entering ambient mode with the same bundle round trip as onSaveInstanceState, so
     * the caller's bundle sees the delegate's writes afterwards.
     */
    public void a(Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            zzah.zzd(bundle, bundleCopy);
            this.b.onEnterAmbient(bundleCopy);
            zzah.zzd(bundleCopy, bundle);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void b() {
        try {
            this.b.onExitAmbient();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        try {
            // The callback is wrapped in u, which turns the delegate's IGoogleMapDelegate into a
            // GoogleMap before calling onMapReady.
            this.b.getMapAsync(new u(this, callback));
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            zzah.zzd(bundle, bundleCopy);
            // Hand the fragment's map options on to the remote delegate.
            Bundle arguments = this.a.getArguments();
            // Options are added only when arguments exist and hold the key; otherwise the delegate
            // gets the plain bundle copy.
            if ((arguments != null) && (arguments.containsKey("MapOptions")))
                zzah.zza(bundleCopy, "MapOptions", arguments.getParcelable("MapOptions"));
            this.b.onCreate(bundleCopy);
            zzah.zzd(bundleCopy, bundle);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        IObjectWrapper wrapper;
        try {
            Bundle bundleCopy = new Bundle();
            zzah.zzd(bundle, bundleCopy);
            // Inflater and container are wrapped with zzd.zzA for the remote call, and the
            // returned wrapper is unwrapped with zzd.zzF after the try block.
            wrapper = this.b.onCreateView(zzd.zzA(inflater), zzd.zzA(container), bundleCopy);
            zzah.zzd(bundleCopy, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // The cast throws ClassCastException if the wrapper holds something other than a View.
        return (View) zzd.zzF(wrapper);
    }

    @Override
    public void onDestroy() {
        try {
            this.b.onDestroy();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            this.b.onDestroyView();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onInflate(Activity activity, Bundle attributes, Bundle savedInstanceState) {
        // Read before the try, so a null attributes bundle throws NullPointerException. A
        // non-GoogleMapOptions value under MapOptions throws ClassCastException, and a missing key
        // sends null options.
        GoogleMapOptions options = (GoogleMapOptions) attributes.getParcelable("MapOptions");
        try {
            Bundle bundleCopy = new Bundle();
            zzah.zzd(savedInstanceState, bundleCopy);
            this.b.onInflate(zzd.zzA(activity), options, bundleCopy);
            zzah.zzd(bundleCopy, savedInstanceState);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onLowMemory() {
        try {
            this.b.onLowMemory();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onPause() {
        try {
            this.b.onPause();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            this.b.onResume();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        try {
            Bundle bundleCopy = new Bundle();
            zzah.zzd(bundle, bundleCopy);
            this.b.onSaveInstanceState(bundleCopy);
            zzah.zzd(bundleCopy, bundle);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            this.b.onStart();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            this.b.onStop();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
