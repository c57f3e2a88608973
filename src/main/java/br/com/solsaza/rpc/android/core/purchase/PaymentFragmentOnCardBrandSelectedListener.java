package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;

/**
 * Passes the adapter fixed at construction, plus the clicked item's parent, view, position and id,
 * to onBandeiraItemClick. Both casts run per click, so wrong types throw then.
 */
final class PaymentFragmentOnCardBrandSelectedListener implements android.widget.AdapterView.OnItemClickListener
{
    private final Object fragment;
    private final Object adapter;

    public PaymentFragmentOnCardBrandSelectedListener(Object object, Object obj) {
        this.fragment = object;
        this.adapter = obj;

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        invoke(adapterView, view, i, j);
    }

    private final void invoke(AdapterView parent, View view, int position, long id) {
        ((CompraProdataFragment) this.fragment).onBandeiraItemClick((AdapterImageColorSelectGv) this.adapter, parent, view, position, id);
    }
}
