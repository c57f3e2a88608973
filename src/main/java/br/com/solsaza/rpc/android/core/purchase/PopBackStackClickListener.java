/*
 * On click, pops the top entry of the owner fragment's back stack; popBackStack is asynchronous,
 * so the pop happens later.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

 final class PopBackStackClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    PopBackStackClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getFragmentManager().popBackStack();
    }
}
