/*
 * Button handler that dismisses the dialog and then calls onConfirm with no argument, so the
 * callback receives no result value.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener {

    final ConfirmOkDialog owner;
    final DialogCallback callback;

    ConfirmOkListener(ConfirmOkDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirm();
    }

}
