/*
 * Dialog button listener for ReciboFragment whose onClick takes no action, so the click does
 * nothing beyond the dialog's own handling.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	EmptyDialogClickListener(ReciboFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final ReciboFragment owner;
}
