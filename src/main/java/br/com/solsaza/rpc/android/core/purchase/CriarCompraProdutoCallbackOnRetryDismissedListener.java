package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * A dialog button click returns to the first tab, as the quick-purchase retry dialog does. The
 * callback is cast on each click and must be a CriarCompraProdutoCallback.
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
        ((CriarCompraProdutoCallback) this.callback).fragment.activity.bottomNavigationBar.selectTab(0);
    }
}
