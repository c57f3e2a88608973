/*
 * Button handler that dismisses the dialog and then calls onConfirm with no argument, so no result
 * value is passed.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class YesOkListener implements DialogInterface.OnClickListener {

    final YesOkDialog owner;
    final DialogCallback callback;

    YesOkListener(YesOkDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirm();
    }

}
