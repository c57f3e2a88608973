/*
 * When the money dialog appears, this replaces its positive button's click handling with a
 * SubmitMoneyListener.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.components.FieldMoney;

final class ShowMoneyDialogListener implements DialogInterface.OnShowListener {

    final MoneyDialog owner;
    final AlertDialog dialog;
    final FieldMoney field;
    final DialogCallback callback;

    ShowMoneyDialogListener(MoneyDialog owner, AlertDialog dialog, FieldMoney field, DialogCallback callback){
        this.owner = owner;
        this.dialog = dialog;
        this.field = field;
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only finds the button once the dialog is shown. The listener set here takes
        // the place of the default one, so the dialog closes only when SubmitMoneyListener
        // dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SubmitMoneyListener(this, field, dialog, callback));
    }
}
