package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.TextoValorAdapter;

/**
 * Passes the TextoValorAdapter fixed at construction, plus the clicked item's parent, view,
 * position and id, to onValorItemClick. Both casts run per click.
 */
final class PaymentFragmentOnValueSelectedListener implements android.widget.AdapterView.OnItemClickListener
{
    private final Object fragment;
    private final Object adapter;

    public PaymentFragmentOnValueSelectedListener(Object object, Object obj) {
        this.fragment = object;
        this.adapter = obj;

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        invoke(adapterView, view, i, j);
    }

    private final void invoke(AdapterView parent, View view, int position, long id) {
        ((CompraProdataFragment) this.fragment).onValorItemClick((TextoValorAdapter) this.adapter, parent, view, position, id);
    }
}
