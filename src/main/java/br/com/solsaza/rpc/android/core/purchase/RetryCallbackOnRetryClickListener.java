package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click to onDialogDismiss. The stored object must be a CompraSptransCallback, or
 * the click throws.
 */
final class RetryCallbackOnRetryClickListener implements DialogInterface.OnClickListener
{
    private final Object callback;

    public RetryCallbackOnRetryClickListener(Object object) {
        this.callback = object;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((CompraSptransCallback) this.callback).onDialogDismiss(dialog, which);
    }
}
