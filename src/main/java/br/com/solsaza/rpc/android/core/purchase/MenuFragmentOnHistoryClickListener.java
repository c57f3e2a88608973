package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onOrdersClick. The stored object must be a HomeBaseFragment.
 */
final class MenuFragmentOnHistoryClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnHistoryClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeBaseFragment) this.fragment).onOrdersClick(view);
    }
}
