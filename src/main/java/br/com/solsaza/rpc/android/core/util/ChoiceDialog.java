package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Confirm or cancel opening the chat (MessageType.CHAT_OPEN).
 */
final class ChoiceDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        // Not cancelable: one of the two buttons must answer, so the callback is always reached.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.confirmar), new ChoiceTrueListener(this, callback))
                .setNegativeButton(context.getString(R.string.cancelar), new ChoiceFalseListener(this, callback))
                .show();
    }
}
