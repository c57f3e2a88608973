package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.components.FieldMoney;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Asks for an amount (MessageType.VALOR). OK closes only for an amount above zero and reports the
 * masked text through onConfirmWithText; Cancel reports onConfirmWithResult(false).
 */
final class MoneyDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        FieldMoney field = new FieldMoney(context);
        // The money watcher formats the digits, so the field starts at "0,00".
        field.setText("0");

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(field)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), new EmptyClickListener(this))
                .setNegativeButton(context.getString(R.string.cancelar), new HideKeyboardCancelListener(this, field, field, callback));

        AlertDialog dialog = builder.create();
        // The OK handler that checks the amount is set once the dialog shows.
        dialog.setOnShowListener(new ShowMoneyDialogListener(this, dialog, field, callback));
        dialog.show();

        field.requestFocus();
        field.post(new ShowMoneyKeyboardRunnable(this, builder, field));
    }
}
