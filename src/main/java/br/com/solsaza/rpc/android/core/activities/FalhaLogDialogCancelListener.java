/*
 * Cancel listener for a dialog that keeps a reference to its FalhaLogActivity; onCancel has an
 * empty body, so cancelling takes no action.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class FalhaLogDialogCancelListener implements DialogInterface.OnCancelListener {
    final FalhaLogActivity activity;

    FalhaLogDialogCancelListener(FalhaLogActivity falhaLogActivity) {
        this.activity = falhaLogActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
