/*
 * Forwards the click with its view to the owner's onCpfCnpjToggle, just as
 * ThirdActionClickListener does.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

 final class FourthActionClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    FourthActionClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCpfCnpjToggle(v);
    }
}
