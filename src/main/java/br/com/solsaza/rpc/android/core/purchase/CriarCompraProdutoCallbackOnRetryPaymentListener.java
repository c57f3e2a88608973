/*
 * Forwards a dialog button click, with its dialog and which-button value, to onRetryPayment. The
 * callback is cast on each click and must be a CriarCompraProdutoCallback, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class CriarCompraProdutoCallbackOnRetryPaymentListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public CriarCompraProdutoCallbackOnRetryPaymentListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((CriarCompraProdutoCallback) this.callback).onRetryPayment(dialog, which);
    }
}
