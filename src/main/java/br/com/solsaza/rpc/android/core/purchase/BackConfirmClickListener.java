/*
 * Click handler that pops the back stack of a ConfirmarImagemFragment, then calls onToggle(true)
 * on that fragment's listener to report confirmation.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class BackConfirmClickListener implements View.OnClickListener {
	BackConfirmClickListener(ConfirmarImagemFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.getFragmentManager().popBackStack();
		activity.listener.onToggle(true);
	}

	final ConfirmarImagemFragment activity;
}
