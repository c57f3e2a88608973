/*
 * Forwards the click with its view to the owner's onSaveCardToggle, just as
 * SecondActionClickListener does.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

 final class FirstActionClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    FirstActionClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSaveCardToggle(v);
    }
}
