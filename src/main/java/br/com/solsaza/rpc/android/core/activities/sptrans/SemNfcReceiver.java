/*
 * Broadcast receiver that calls updateFabIcon on its HomeSemNFCSpTrans whenever it receives a
 * broadcast, whatever the intent holds.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SemNfcReceiver extends BroadcastReceiver {
    final HomeSemNFCSpTrans home;

    SemNfcReceiver(HomeSemNFCSpTrans homeSpTrans) {
        this.home = homeSpTrans;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        home.updateFabIcon();
    }
}
