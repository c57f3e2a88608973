/*
 * Dialog button handler that selects the first bottom-navigation tab; it makes no dismiss call of
 * its own.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ReturnToListListener implements DialogInterface.OnClickListener {
    final NfcReadDialogFragment dialog;

    ReturnToListListener(NfcReadDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.activity.bottomNavigationBar.selectTab(0,false);
    }
}
