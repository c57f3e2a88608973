package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onInitialClick. The stored object must be a HomeBaseFragment, or it
 * throws.
 */
final class MenuFragmentOnNotificationsClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnNotificationsClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeBaseFragment) this.fragment).onInitialClick(view);
    }
}
