/*
 * Closes the ack error dialog and sends the user back to the first bottom-navigation tab, using
 * the fragment held by its AckCallback.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class AckErrorDialogListener implements DialogInterface.OnClickListener {
    final AckCallback  owner;

    AckErrorDialogListener(AckCallback ownerClass) {
        this.owner=ownerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.fragment.activity.bottomNavigationBar.selectTab(0);
    }
}
