/*
 * Confirm handler for the dialog shown when the monthly recharge card write returns a non-zero
 * code. It opens BalanceFragment from savedState, whose INFOCARD still holds the card from before
 * the recharge.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.purchase.BalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class TemporalRechargeDoneCallback extends NoOpDialogCallback {

	final TemporalRechargeResponseCallback callback;

	TemporalRechargeDoneCallback(TemporalRechargeResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {

		BalanceFragment dialogFragment = BalanceFragment.newInstance(callback.activity.savedState);
		callback.activity.showFragmentWithDialog(dialogFragment);

	}

}
