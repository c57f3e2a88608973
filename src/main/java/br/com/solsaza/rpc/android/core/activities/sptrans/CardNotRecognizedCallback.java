/*
 * Dialog callback used by NfcCardResponseCallback.showCardNotRecognizedError. On confirm it turns
 * NFC off on the home activity and clears encostarMode, but leaves any open dialogFragment in
 * place.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CardNotRecognizedCallback extends NoOpDialogCallback {

	final NfcCardResponseCallback callback;

	CardNotRecognizedCallback(NfcCardResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.activity.setNfcEnabled(false);
		callback.activity.encostarMode = false;
	}

}
