/*
 * Click handler that pops the back stack of a ConfirmarImagemFragment, then calls onToggle(false)
 * on that fragment's listener to report cancellation.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class BackCancelClickListener implements View.OnClickListener {
	BackCancelClickListener(ConfirmarImagemFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The pop is queued first, so the listener is told of the outcome while this screen is on
		// its way out.
		activity.getFragmentManager().popBackStack();
		activity.listener.onToggle(false);
	}

	final ConfirmarImagemFragment activity;
}
