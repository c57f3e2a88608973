/*
 * Dialog button listener that does nothing. The AlertDialog button press itself dismisses the
 * dialog, and the stored fragment is never read here.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final CompraBaseFragment fragment;

    NoOpDialogListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialo, int i) {
        // Nothing to do here
    }
}
