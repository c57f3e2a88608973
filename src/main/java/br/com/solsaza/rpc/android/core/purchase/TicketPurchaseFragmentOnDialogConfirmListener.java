package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Sends a dialog button click to onQuickPurchaseConfirmed. The fragment is cast on each click and must be a
 * TicketPurchaseFragment.
 */
final class TicketPurchaseFragmentOnDialogConfirmListener implements DialogInterface.OnClickListener
{
    private final Object fragment;

    public TicketPurchaseFragmentOnDialogConfirmListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((TicketPurchaseFragment) this.fragment).onQuickPurchaseConfirmed(dialog, which);
    }
}
