/*
 * Runnable posted by NfcCardResponseCallback.onError so the error appears on the UI thread. It
 * maps the throwable's message through AppConfig.getMensagemErro and opens an error dialog;
 * confirming that dialog, through ErrorDialogDismissCallback, disables NFC.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class ShowErrorRunnable implements Runnable {

	final NfcCardResponseCallback callback;
	final Throwable error;

	ShowErrorRunnable(NfcCardResponseCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {

		String message = AppConfig.getInstance().getMensagemErro(error.getMessage());

		DialogUtil.showDialogWithTitle(callback.activity, callback.activity.getString(R.string.msg_atencao), message, MessageType.ERROR,
				new ErrorDialogDismissCallback(this));

	}

}
