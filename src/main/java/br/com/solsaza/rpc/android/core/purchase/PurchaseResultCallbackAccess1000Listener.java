package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and dismisses the clicked dialog, as the
 * PurchaseResultCallback dialogs' OK/cancel buttons do.
 */
final class PurchaseResultCallbackAccess1000Listener implements DialogInterface.OnClickListener {
    public PurchaseResultCallbackAccess1000Listener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }

    private final void invoke(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
