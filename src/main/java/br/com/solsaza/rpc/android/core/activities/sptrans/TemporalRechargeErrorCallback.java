/*
 * Confirm handler for the dialog shown when the card re-read after a monthly recharge throws. It
 * disables NFC, clears encostarMode and dismisses dialogFragment if one is set.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class TemporalRechargeErrorCallback extends NoOpDialogCallback {

	final TemporalRechargeResponseCallback callback;

	TemporalRechargeErrorCallback(TemporalRechargeResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.activity.setNfcEnabled(false);
		callback.activity.encostarMode = false;
		if (callback.activity.dialogFragment != null) {
			callback.activity.dialogFragment.dismiss();
		}
	}

}
