package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and forwards every dialog click, with its dialog and button, to
 * PurchaseResultCallback.access$1000.
 */
final class PurchaseResultCallbackAccess1000Listener implements DialogInterface.OnClickListener {
    public PurchaseResultCallbackAccess1000Listener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }

    private final void invoke(DialogInterface dialog, int which) {
        PurchaseResultCallback.access$1000(dialog, which);
    }
}
