/*
 * Button handler that closes the dialog and then calls the callback's onConfirm with no argument,
 * rather than reporting a true or false result.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final ConfirmCancelDialog owner;
    final DialogCallback callback;

    ConfirmCancelListener(ConfirmCancelDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirm();
    }

}
