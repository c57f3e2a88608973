package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onRecargaClick. The stored object must be an RecargaHomeFragment, or the
 * click throws.
 */
final class ActionPairFragmentOnPrimaryClickListener implements View.OnClickListener
{
    private final Object fragment;

    public ActionPairFragmentOnPrimaryClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((RecargaHomeFragment) this.fragment).onRecargaClick(view);
    }
}
