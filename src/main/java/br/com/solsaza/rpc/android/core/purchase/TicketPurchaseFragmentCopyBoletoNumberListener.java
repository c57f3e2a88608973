/*
 * Forwards a view click to copyBoletoNumber. The stored object is cast on each click and must be a
 * TicketPurchaseFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class TicketPurchaseFragmentCopyBoletoNumberListener implements View.OnClickListener
{
    private final Object fragment;

    public TicketPurchaseFragmentCopyBoletoNumberListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((TicketPurchaseFragment) this.fragment).copyBoletoNumber(view);
    }
}
