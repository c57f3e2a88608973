/*
 * Negative-button handler for the money dialog. It hides the soft keyboard shown for the money
 * field, dismisses the dialog and reports false through onConfirmWithResult.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.solsaza.android.components.FieldMoney;

final class HideKeyboardCancelListener implements DialogInterface.OnClickListener {

    final MoneyDialog owner;
    final View view;
    final FieldMoney field;
    final DialogCallback callback;

    HideKeyboardCancelListener(MoneyDialog owner, View view, FieldMoney field, DialogCallback callback) {
        this.owner = owner;
        this.view = view;
        this.field = field;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, using the field's window token while the dialog is still
        // showing. Flag 0 asks for no special hide behaviour.
        mgr.hideSoftInputFromWindow(field.getWindowToken(), 0);

        dialog.dismiss();
        callback.onConfirmWithResult(false);
    }

}
