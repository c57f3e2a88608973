/*
 * Broadcast receiver that calls updateFabIcon on the HomeSpTrans it was built with, for every
 * broadcast it gets; that activity registers it while resumed.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeSpTransReceiver extends BroadcastReceiver {
    final HomeSpTrans home;

    HomeSpTransReceiver(HomeSpTrans homeSpTrans) {
        this.home = homeSpTrans;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        home.updateFabIcon();
    }
}
