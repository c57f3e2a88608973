package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to returnHome. The stored object must be a BalanceFragment, or the
 * click throws.
 */
final class BalanceFragmentOnRefreshClickListener implements View.OnClickListener
{
    private final Object fragment;

    public BalanceFragmentOnRefreshClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((BalanceFragment) this.fragment).returnHome(view);
    }
}
