/*
 * Cancels card deletion by closing the confirmation dialog; the card and the list stay as they
 * were.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class DeleteCardCancelListener implements DialogInterface.OnClickListener {
    final CardItemCallback owner;

    DeleteCardCancelListener(CardItemCallback ownerClass) {
        this.owner=ownerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
