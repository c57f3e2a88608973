package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Routes a dialog button click to onErrorDialogClick. The callback is cast on each click and must be
 * an AckLojaVirtualCallback.
 */
final class AckLojaVirtualCallbackOnErrorDismissedListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public AckLojaVirtualCallbackOnErrorDismissedListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((AckLojaVirtualCallback) this.callback).onErrorDialogClick(dialog, which);
    }
}
