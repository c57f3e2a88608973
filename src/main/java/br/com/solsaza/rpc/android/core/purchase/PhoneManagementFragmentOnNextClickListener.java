/*
 * Forwards a view click to onNextClick. The stored object is cast on each click and must be a
 * PhoneManagementFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class PhoneManagementFragmentOnNextClickListener implements View.OnClickListener
{
    private final Object fragment;

    public PhoneManagementFragmentOnNextClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((PhoneManagementFragment) this.fragment).onNextClick(view);
    }
}
