package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Sends each dialog button click to onDialogConfirm. The fragment is cast only on click, so a
 * non-CompraProdataFragment fails there.
 */
final class PaymentFragmentOnAlertConfirmedListener implements DialogInterface.OnClickListener
{
    private final Object fragment;

    public PaymentFragmentOnAlertConfirmedListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((CompraProdataFragment) this.fragment).onDialogConfirm(dialog, which);
    }
}
