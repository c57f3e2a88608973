/*
 * Dialog button handler that only dismisses the dialog passed to onClick; the stored fragment is
 * never read.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final BaseCelularPurchaseFragment fragment;

    DismissDialogListener(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
