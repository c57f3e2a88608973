package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards clicks to nextHandler, passing the clicked view through unchanged.
 */
final class NextClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    NextClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.nextHandler(v);
    }
}
