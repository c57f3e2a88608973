package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Passes the next button click, with its view, to nextHandler.
 */
final class NextClickListener2 implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    NextClickListener2(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.nextHandler(v);
    }
}
