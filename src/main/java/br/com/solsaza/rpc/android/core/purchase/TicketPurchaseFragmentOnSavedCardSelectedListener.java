/*
 * Forwards a view click to onSavedCardSelected. The stored object is cast on each click and must
 * be a TicketPurchaseFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class TicketPurchaseFragmentOnSavedCardSelectedListener implements View.OnClickListener
{
    private final Object fragment;

    public TicketPurchaseFragmentOnSavedCardSelectedListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((TicketPurchaseFragment) this.fragment).onSavedCardSelected(view);
    }
}
