/*
 * Confirm handler for the dialog built by ShowErrorRunnable. It reaches the activity through the
 * runnable's callback and only disables NFC, because NfcCardResponseCallback.onError already
 * cleared encostarMode and dismissed dialogFragment.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ErrorDialogDismissCallback extends NoOpDialogCallback {

	final ShowErrorRunnable runnable;

	ErrorDialogDismissCallback(ShowErrorRunnable showErrorRunnable) {
		this.runnable = showErrorRunnable;
	}

	@Override
	public void onConfirm() {
		runnable.callback.activity.setNfcEnabled(false);
	}

}
