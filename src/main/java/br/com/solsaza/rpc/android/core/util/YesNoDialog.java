package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Yes/no question about opening the location settings (MessageType.HABILITAR_GPS).
 */
final class YesNoDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        // Not cancelable: one of the two buttons must answer, so the callback is always reached.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.sim), new YesTrueListener(this, callback))
                .setNegativeButton(context.getString(R.string.nao), new NoFalseListener(this, callback))
                .show();
    }
}
