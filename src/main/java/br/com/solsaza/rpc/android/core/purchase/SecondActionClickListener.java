/*
 * Forwards the click with its view to the owner's onSaveCardToggle, just as
 * FirstActionClickListener does.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

 final class SecondActionClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    SecondActionClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSaveCardToggle(v);
    }
}
