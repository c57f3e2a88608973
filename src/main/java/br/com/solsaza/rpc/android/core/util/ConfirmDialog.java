package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Yes/no question (MessageType.CONFIRM).
 */
final class ConfirmDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        // Not cancelable: one of the two buttons must answer, so the callback is always reached.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.sim), new ConfirmTrueListener(this, callback))
                .setNegativeButton(context.getString(R.string.nao), new ConfirmFalseListener(this, callback))
                .show();
    }
}
