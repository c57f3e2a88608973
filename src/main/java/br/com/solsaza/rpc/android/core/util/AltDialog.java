package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Optional update (MessageType.ATUALIZA_OPCIONAL). The callback's flag means "update declined":
 * updating reports false, going on with the installed version reports true.
 */
final class AltDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.atualizar), new AltFalseListener(this, callback))
                .setNegativeButton(context.getString(R.string.continuar), new AltTrueListener(this, callback))
                .show();
    }
}
