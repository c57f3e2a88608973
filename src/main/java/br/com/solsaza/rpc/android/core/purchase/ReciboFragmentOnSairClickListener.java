/*
 * Forwards a view click to onSairClick. The stored object is cast on each click and must be a
 * ReciboFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ReciboFragmentOnSairClickListener implements View.OnClickListener
{
    private final Object fragment;

    public ReciboFragmentOnSairClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((ReciboFragment) this.fragment).onSairClick(view);
    }
}
