package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Sends a dialog button click to onQuickPurchaseCancelled. The fragment is cast on each click and must be a
 * TicketPurchaseFragment.
 */
final class TicketPurchaseFragmentOnDialogCancelListener implements DialogInterface.OnClickListener
{
    private final Object fragment;

    public TicketPurchaseFragmentOnDialogCancelListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((TicketPurchaseFragment) this.fragment).onQuickPurchaseCancelled(dialog, which);
    }
}
