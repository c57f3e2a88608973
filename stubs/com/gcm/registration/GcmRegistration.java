// Stands in for com.gcm.registration.GcmRegistration, the device attestation with Google's servers, which can't be reached here.
package com.gcm.registration;

import android.content.Context;

import com.garlevik.ResultCallback;
import com.google.android.gms.common.ConnectionResult;

/**
 * No attestation service is reachable from this host, so register answers as a device without it
 * does: ResultCallback.onError with ConnectionResult.API_UNAVAILABLE, and never onResult. The API
 * key is taken as the real one takes it and has no use here.
 */
public class GcmRegistration {

    public ResultCallback callback;

    public GcmRegistration(String apiKey) {
    }

    public void register(Context context, ResultCallback callback) {
        this.callback = callback;
        callback.onError(ConnectionResult.API_UNAVAILABLE, "Attestation API not available");
    }
}
