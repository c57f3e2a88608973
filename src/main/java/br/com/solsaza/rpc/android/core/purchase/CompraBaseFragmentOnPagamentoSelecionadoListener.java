/*
 * Forwards a view click to onPagamentoSelecionado. The stored object is cast on each click and
 * must be a CompraBaseFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CompraBaseFragmentOnPagamentoSelecionadoListener implements View.OnClickListener
{
    private final Object fragment;

    public CompraBaseFragmentOnPagamentoSelecionadoListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((CompraBaseFragment) this.fragment).onPagamentoSelecionado(view);
    }
}
