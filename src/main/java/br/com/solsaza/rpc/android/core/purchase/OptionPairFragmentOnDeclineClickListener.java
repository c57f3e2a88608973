package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onComoFuncionaClick. The stored object must be an HomeFragment, or the
 * click throws.
 */
final class OptionPairFragmentOnDeclineClickListener implements View.OnClickListener
{
    private final Object fragment;

    public OptionPairFragmentOnDeclineClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((HomeFragment) this.fragment).onComoFuncionaClick(view);
    }
}
