package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onHowItWorksClick. The stored object must be a HomeBaseFragment.
 */
final class MenuFragmentOnHelpClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MenuFragmentOnHelpClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeBaseFragment) this.fragment).onHowItWorksClick(view);
    }
}
