/*
 * Closes the CPF dialog; this button writes nothing to the request and submits no payment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class CpfDismissDialogListener implements DialogInterface.OnClickListener {
    final BaseCelularPurchaseFragment fragment;

    CpfDismissDialogListener(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
