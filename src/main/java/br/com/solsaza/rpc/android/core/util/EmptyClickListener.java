/*
 * Button listener for the money dialog whose onClick does nothing, so a click has only the
 * dialog's own built-in effect.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    final MoneyDialog owner;

    EmptyClickListener(MoneyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action on click.
    }
}
