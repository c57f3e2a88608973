/*
 * Forwards a view click to onBackClick. The stored object is cast on each click and must be a
 * PhoneManagementFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class PhoneManagementFragmentOnBackClickListener implements View.OnClickListener
{
    private final Object fragment;

    public PhoneManagementFragmentOnBackClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((PhoneManagementFragment) this.fragment).onBackClick(view);
    }
}
