/*
 * Calls HomeCelular.updateFabIcon on each broadcast it receives; HomeCelular registers it for
 * INTENT_SAVE_NOTIFICACAO while resumed.
 */
package br.com.solsaza.rpc.android.core.activities.celular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationReceiver extends BroadcastReceiver {

    final HomeCelular home;


    NotificationReceiver(HomeCelular celular) {
        home = celular;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        home.updateFabIcon();
    }
}
