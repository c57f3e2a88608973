/*
 * Dialog button listener whose click does nothing; the fragment is stored but never read, so a
 * press only triggers the dialog's own handling.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class CompraEmptyDialogClickListener implements DialogInterface.OnClickListener {

    final CompraBaseFragment fragment;

    CompraEmptyDialogClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
