/*
 * View click handler that dismisses the AlertDialog it was built with; onClick never reads the
 * stored fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

    final BaseCelularPurchaseFragment fragment;
    final AlertDialog dialog;

    DismissDialogClickListener(BaseCelularPurchaseFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
