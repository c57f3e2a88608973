/*
 * Passes a back-button click, with the clicked view, straight to the owning purchase fragment's
 * backHandler.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CelularPurchaseBackClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    CelularPurchaseBackClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.backHandler(v);
    }
}
