package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onAccountClick. The stored object must be a HomeBaseFragment.
 */
final class MenuFragmentOnPhonesClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnPhonesClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeBaseFragment) this.fragment).onAccountClick(view);
    }
}
