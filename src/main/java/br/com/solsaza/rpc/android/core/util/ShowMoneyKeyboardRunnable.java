/*
 * Runnable that asks the input method manager, taken from the dialog builder's context, to show
 * the soft keyboard for the money field with no flags.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;

import br.com.solsaza.android.components.FieldMoney;

final class ShowMoneyKeyboardRunnable implements Runnable {

    final MoneyDialog owner;
    final AlertDialog.Builder builder;
    final FieldMoney field;

    ShowMoneyKeyboardRunnable(MoneyDialog owner, AlertDialog.Builder builder, FieldMoney field) {
        this.owner = owner;
        this.builder = builder;
        this.field = field;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager)
                builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(field, 0);
    }

}
