package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onRecargaRapidaClick. The stored object must be an HomeFragment, or the
 * click throws.
 */
final class OptionPairFragmentOnAcceptClickListener implements View.OnClickListener
{
    private final Object fragment;

    public OptionPairFragmentOnAcceptClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeFragment) this.fragment).onRecargaRapidaClick(view);
    }
}
