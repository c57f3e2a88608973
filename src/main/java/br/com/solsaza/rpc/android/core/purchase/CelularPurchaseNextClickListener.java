/*
 * Passes a next-button click, with the clicked view, straight to the owning purchase fragment's
 * nextHandler.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CelularPurchaseNextClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    CelularPurchaseNextClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.nextHandler(v);
    }
}
