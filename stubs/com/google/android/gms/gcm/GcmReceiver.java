// Stands in for the push receiver of Google's push library (play-services-gcm, not served): it hands each push the system delivers on to the app's push service.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.solsaza.rpc.android.core.service.GCMIntentService;

/** Starts GCMIntentService with the received intent (action RECEIVE, the push's data as extras). */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
    }
}
