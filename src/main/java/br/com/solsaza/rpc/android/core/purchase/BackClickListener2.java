package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Passes the back button click, with its view, to backHandler.
 */
final class BackClickListener2 implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    BackClickListener2(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.backHandler(v);
    }
}
