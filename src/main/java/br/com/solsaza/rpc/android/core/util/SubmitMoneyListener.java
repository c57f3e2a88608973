/*
 * Positive-button handler for the money dialog that accepts only an amount above zero. For such an
 * amount it hides the keyboard, dismisses the dialog and passes the field's text to
 * onConfirmWithText.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.solsaza.android.components.FieldMoney;

final class SubmitMoneyListener implements View.OnClickListener {

    final ShowMoneyDialogListener owner;
    final FieldMoney field;
    final AlertDialog dialog;
    final DialogCallback callback;

    SubmitMoneyListener(ShowMoneyDialogListener owner, FieldMoney view, AlertDialog dialog, DialogCallback callback) {
        this.owner = owner;
        this.field = view;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The unmasked text is parsed as a long. Zero leaves the dialog open, and text that does
        // not parse throws NumberFormatException.
        long valor = Long.valueOf(MaskWatcher.unmask(field.getText().toString()));
        if (valor > 0) {
            InputMethodManager inputManager = (InputMethodManager)
                    dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(field.getWindowToken(), 0);
            dialog.dismiss();
            // The callback gets the text as displayed in the field, not the parsed number.
            callback.onConfirmWithText(field.getText().toString());
        }
    }
}
