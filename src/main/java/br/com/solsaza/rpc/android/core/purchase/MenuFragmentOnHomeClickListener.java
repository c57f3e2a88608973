package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onSaldoClick. The stored object must be a HomeBaseFragment.
 */
final class MenuFragmentOnHomeClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnHomeClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeBaseFragment) this.fragment).onSaldoClick(view);
    }
}
