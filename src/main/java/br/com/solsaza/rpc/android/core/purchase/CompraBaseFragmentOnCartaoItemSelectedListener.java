/*
 * Passes each list item click, with its parent, view, position and id unchanged, to
 * onCartaoItemSelected. The fragment is cast per click and must be a CompraBaseFragment, so a
 * wrong type throws only when an item is clicked.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

final class CompraBaseFragmentOnCartaoItemSelectedListener implements android.widget.AdapterView.OnItemClickListener
{
    private final Object fragment;

    public CompraBaseFragmentOnCartaoItemSelectedListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        invoke(adapterView, view, i, j);
    }

    private final void invoke(AdapterView parent, View view, int position, long id) {
        ((CompraBaseFragment) this.fragment).onCartaoItemSelected(parent, view, position, id);
    }
}
