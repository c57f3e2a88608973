/*
 * Once the email dialog is shown, takes over its positive button so that a click goes to
 * SolicitaEmailClickListener along with the dialog's EditText.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

final class DialogShowListener implements DialogInterface.OnShowListener {

	DialogShowListener(ReciboFragment fragment, AlertDialog dialog, EditText editText) {
		super();
		this.owner = fragment;
		this.dialog = dialog;
		this.editText = editText;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// -1 is DialogInterface.BUTTON_POSITIVE; the button can only be fetched once the dialog is
		// shown, and setting its own OnClickListener replaces AlertDialog's default handler, so a
		// click no longer dismisses the dialog by itself.
		Button btEnviarEmail = this.dialog.getButton(-1);
		btEnviarEmail.setOnClickListener(new SolicitaEmailClickListener(this, editText, this.dialog));
	}

	final ReciboFragment owner;
	final AlertDialog dialog;
	final EditText editText;
}
