/*
 * Click handler that asks the owning ReciboFragment to open its email dialog through
 * showEmailDialog, whichever view was clicked.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(ReciboFragment target) {
		this.owner = target;
	}

	@Override
	public void onClick(View view) {
		owner.showEmailDialog();
	}

	final ReciboFragment owner;
}
