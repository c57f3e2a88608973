/*
 * After the user confirms, closes the dialog and asks the fragment to save the card with code 2
 * and its list position. Adding passes 3, and updating passes 1, to the same saveCard method.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
    final CartaoTransporteDTO card;
    final int       position;

    final CardItemCallback owner;

    DeleteCardConfirmListener(CardItemCallback ownerClass, CartaoTransporteDTO card, int position) {
        this.owner=ownerClass;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.fragment.saveCard(2, this.card, this.position);
    }
}
