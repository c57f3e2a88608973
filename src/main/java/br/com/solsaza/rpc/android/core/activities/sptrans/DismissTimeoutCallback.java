/*
 * Confirm handler bound directly to HomeSpTrans that turns NFC off, clears encostarMode and, if a
 * dialogFragment is set, dismisses it.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class DismissTimeoutCallback extends NoOpDialogCallback {

	final HomeSpTrans activity;

	DismissTimeoutCallback(HomeSpTrans activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.setNfcEnabled(false);
		activity.encostarMode = false;

		if (activity.dialogFragment != null)
			activity.dialogFragment.dismiss();
	}

}
