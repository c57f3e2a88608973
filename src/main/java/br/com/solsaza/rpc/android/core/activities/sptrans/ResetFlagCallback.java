/*
 * Confirm handler that disables NFC on HomeSpTrans and clears encostarMode. Unlike the Dismiss
 * callbacks, it leaves dialogFragment open.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ResetFlagCallback extends NoOpDialogCallback {

	final HomeSpTrans activity;

	ResetFlagCallback(HomeSpTrans activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.setNfcEnabled(false);
		activity.encostarMode = false;
	}

}
