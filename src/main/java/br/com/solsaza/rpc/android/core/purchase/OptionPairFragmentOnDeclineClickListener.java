package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onDeclineClick. The stored object must be an OptionPairFragment, or the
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
        ((OptionPairFragment) this.fragment).onDeclineClick(view);
    }
}
