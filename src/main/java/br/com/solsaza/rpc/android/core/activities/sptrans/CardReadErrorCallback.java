/*
 * Confirm handler for the card-read failure dialog raised in NfcCardResponseCallback. It disables
 * NFC, clears encostarMode, then dismisses the activity's dialogFragment.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CardReadErrorCallback extends NoOpDialogCallback {

	final NfcCardResponseCallback callback;

	CardReadErrorCallback(NfcCardResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.activity.setNfcEnabled(false);
		callback.activity.encostarMode = false;
		// The null check lets confirmation run even when no dialog fragment is set on the
		// activity.
		if (callback.activity.dialogFragment != null) {
			callback.activity.dialogFragment.dismiss();
		}
	}

}
