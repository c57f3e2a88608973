package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click to onDialogDismiss. The stored object must be a RepeatPurchaseCallback,
 * or the click throws.
 */
final class SavedCardCallbackOnDialogClickListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public SavedCardCallbackOnDialogClickListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((RepeatPurchaseCallback) this.callback).onDialogDismiss(dialog, which);
    }
}
