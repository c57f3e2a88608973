/*
 * Confirm handler for the dialog shown when RechargeResponseCallback.onSuccess throws. It disables
 * NFC, then still opens SaldoFragment built from the activity's savedState.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.purchase.SaldoFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RechargeErrorCallback extends NoOpDialogCallback {

	final RechargeResponseCallback callback;

	RechargeErrorCallback(RechargeResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {

		callback.activity.setNfcEnabled(false);

		SaldoFragment dialogFragment = SaldoFragment.newInstance(callback.activity.savedState);
		callback.activity.showFragmentWithDialog(dialogFragment);
	}

}
