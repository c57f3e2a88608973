/*
 * Button handler for a yes/no dialog that dismisses it and then passes false to
 * onConfirmWithResult.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class NoFalseListener implements DialogInterface.OnClickListener {

    final YesNoDialog owner;
    final DialogCallback callback;

    NoFalseListener(YesNoDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirmWithResult(false);
    }

}
