/*
 * Selects bottom navigation index 0 and then index 2 at once, so index 2 ends up selected after
 * passing through the first tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ResetPagerClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    ResetPagerClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.bottomNavigationBar.selectTab(0);
        owner.activity.bottomNavigationBar.selectTab(2);
    }
}
