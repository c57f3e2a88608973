/*
 * Button handler for a yes/no dialog that dismisses it and then passes true to
 * onConfirmWithResult.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class YesTrueListener implements DialogInterface.OnClickListener {

    final YesNoDialog owner;
    final DialogCallback callback;

    YesTrueListener(YesNoDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirmWithResult(true);
    }

}
