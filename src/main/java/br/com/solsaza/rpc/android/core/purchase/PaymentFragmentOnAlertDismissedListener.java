package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Sends each dialog button click to onDialogCancel. The fragment is cast on click and must be a
 * CompraProdataFragment.
 */
final class PaymentFragmentOnAlertDismissedListener implements DialogInterface.OnClickListener
{
    private final Object fragment;

    public PaymentFragmentOnAlertDismissedListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((CompraProdataFragment) this.fragment).onDialogCancel(dialog, which);
    }
}
