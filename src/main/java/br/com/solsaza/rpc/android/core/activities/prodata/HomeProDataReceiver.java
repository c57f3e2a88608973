/*
 * Broadcast receiver that refreshes the floating action button icon on HomeProData whenever a
 * broadcast it is registered for arrives; the intent's contents are never read.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeProDataReceiver extends BroadcastReceiver {

    final HomeProData homeProData;

    HomeProDataReceiver(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        homeProData.updateFabIcon();
    }

} // END HomeProDataReceiver
