/*
 * Handles the exit button. It logs the exit analytics event, then captures the pending order
 * through capturePedido when capturePending is set, or otherwise switches the bottom navigation to
 * its first tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class CelularPurchaseLogoutClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    CelularPurchaseLogoutClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.analytics
                .logEvent(owner.getString(R.string.fb_event_sair_click),
                        owner.ra.buildAnalyticsParams());

        if (owner.capturePending) {
            owner.capturePedido();
        }
        else {
            owner.activity.bottomNavigationBar.selectTab(0);
        }
    }
}
