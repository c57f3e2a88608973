/*
 * Button handler for a confirm dialog that dismisses it and then passes false to
 * onConfirmWithResult, after the dialog is already closed.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class ConfirmFalseListener implements DialogInterface.OnClickListener {

    final ConfirmDialog owner;
    final DialogCallback callback;

    ConfirmFalseListener(ConfirmDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirmWithResult(false);
    }

}
