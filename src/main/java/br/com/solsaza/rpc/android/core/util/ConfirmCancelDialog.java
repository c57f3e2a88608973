package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Notice whose single button is Cancel and still reports onConfirm (MessageType.ALERTA).
 */
final class ConfirmCancelDialog
{
    void show(Context context, String title, String message, DialogCallback callback)
    {
        // Not cancelable: the button is the only way out, so the callback is always reached.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancelar), new ConfirmCancelListener(this, callback))
                .show();
    }
}
