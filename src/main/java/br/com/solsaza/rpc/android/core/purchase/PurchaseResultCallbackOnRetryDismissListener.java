/*
 * Forwards a dialog button click, with its dialog and which-button value, to onRetryDismiss. The
 * callback is cast on each click and must be a PurchaseResultCallback, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class PurchaseResultCallbackOnRetryDismissListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public PurchaseResultCallbackOnRetryDismissListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((PurchaseResultCallback) this.callback).onRetryDismiss(dialog, which);
    }
}
