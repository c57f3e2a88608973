package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onSecondaryClick. The stored object must be an ActionPairFragment, or
 * the click throws.
 */
final class ActionPairFragmentOnSecondaryClickListener implements View.OnClickListener
{
    private final Object fragment;

    public ActionPairFragmentOnSecondaryClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((ActionPairFragment) this.fragment).onSecondaryClick(view);
    }
}
