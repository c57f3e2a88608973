/*
 * View click listener that only dismisses the AlertDialog it was built with, for a view click
 * rather than a dialog button.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MyCardsDismissClickListener implements View.OnClickListener {
    final AlertDialog  dialog;
    final MyCardsFragment fragment;

    MyCardsDismissClickListener(MyCardsFragment fragment, AlertDialog dialog) {
        this.fragment=fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
