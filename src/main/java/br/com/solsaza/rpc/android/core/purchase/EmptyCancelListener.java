/*
 * Cancel listener for a ReciboFragment dialog; onCancel takes no action, it only keeps a reference
 * to that fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {

	EmptyCancelListener(ReciboFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	final ReciboFragment owner;
}
