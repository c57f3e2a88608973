package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Routes a dialog button click to onRetryDismissed. The callback is cast on each click and must be
 * a CriarCompraProdutoCallback.
 */
final class CriarCompraProdutoCallbackOnRetryDismissedListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public CriarCompraProdutoCallbackOnRetryDismissedListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((CriarCompraProdutoCallback) this.callback).onRetryDismissed(dialog, which);
    }
}
