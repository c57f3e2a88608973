/*
 * Forwards the click with its view to the owner's onCpfCnpjToggle, as FourthActionClickListener
 * does.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

 final class ThirdActionClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    ThirdActionClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCpfCnpjToggle(v);
    }
}
