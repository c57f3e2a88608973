/*
 * Confirm handler bound directly to HomeSpTrans that disables NFC, clears encostarMode and
 * dismisses the activity's dialogFragment when it is not null.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class DismissErrorCallback extends NoOpDialogCallback {

	final HomeSpTrans activity;

	DismissErrorCallback(HomeSpTrans activity) {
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
