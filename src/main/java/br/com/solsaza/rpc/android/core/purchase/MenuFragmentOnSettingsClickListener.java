package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onSettingsClick. The stored object must be a MenuFragment.
 */
final class MenuFragmentOnSettingsClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnSettingsClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((MenuFragment) this.fragment).onSettingsClick(view);
    }
}
