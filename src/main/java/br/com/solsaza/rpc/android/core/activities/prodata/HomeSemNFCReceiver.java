/*
 * Forwards every local broadcast it receives to updateFabIcon on the HomeSemNFCProdata it was
 * built with.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeSemNFCReceiver extends BroadcastReceiver {
	
	final HomeSemNFCProdata activity;
	
	HomeSemNFCReceiver(HomeSemNFCProdata activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateFabIcon();
	}

}
