/*
 * Confirm handler for the monthly recharge error dialog from
 * TemporalRechargeResponseCallback.onError. It opens BalanceFragment with the activity's
 * savedState, the same screen onError shows directly when resumeRequested is false.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.purchase.BalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class TemporalRechargeCancelCallback extends NoOpDialogCallback {

	final TemporalRechargeResponseCallback callback;

	TemporalRechargeCancelCallback(TemporalRechargeResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		BalanceFragment dialogFragment = BalanceFragment.newInstance(callback.activity.savedState);
		callback.activity.showFragmentWithDialog(dialogFragment);
	}

}
