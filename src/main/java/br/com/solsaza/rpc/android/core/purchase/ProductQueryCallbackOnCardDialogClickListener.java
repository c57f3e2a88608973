/*
 * Forwards a dialog button click, with its dialog and which-button value, to onCardDialogClick.
 * The callback is cast on each click and must be a ProductQueryCallback, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ProductQueryCallbackOnCardDialogClickListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public ProductQueryCallbackOnCardDialogClickListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((ProductQueryCallback) this.callback).onCardDialogClick(dialog, which);
    }
}
