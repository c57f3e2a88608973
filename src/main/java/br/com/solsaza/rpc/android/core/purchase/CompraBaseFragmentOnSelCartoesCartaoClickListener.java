package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onBilheteSelecionarClick. The stored object must be a
 * CompraBaseFragment, or the click throws.
 */
final class CompraBaseFragmentOnSelCartoesCartaoClickListener implements View.OnClickListener
{
    private final Object fragment;

    public CompraBaseFragmentOnSelCartoesCartaoClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((CompraBaseFragment) this.fragment).onBilheteSelecionarClick(view);
    }
}
