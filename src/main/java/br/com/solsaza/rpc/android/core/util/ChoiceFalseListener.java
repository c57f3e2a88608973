/*
 * Button handler for a choice dialog that closes the dialog first and then passes false to
 * onConfirmWithResult, so the callback sees it dismissed.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class ChoiceFalseListener implements DialogInterface.OnClickListener {

    final ChoiceDialog owner;
    final DialogCallback callback;

    ChoiceFalseListener(ChoiceDialog owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        callback.onConfirmWithResult(false);
    }

}
