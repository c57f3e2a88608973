/*
 * Saves a changed card nickname: the trimmed text is written onto the card object, then the
 * fragment saves it with code 1 at its position and closes the panel.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class UpdateCardListener implements View.OnClickListener {
    final CartaoTransporteDTO card;
    final int position;

    final CardItemCallback owner;

    UpdateCardListener(CardItemCallback ownerClass, CartaoTransporteDTO card, int position) {
        this.owner=ownerClass;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The card is changed in place before saveCard is called, so that object keeps the new
        // nickname whatever the save does. Unlike adding, no minimum length is checked.
        this.card.apelido = this.owner.fragment.nicknameInput.getText().toString().trim();
        this.owner.fragment.saveCard(1, this.card, position);
        this.owner.fragment.showEditPanel(false);
    }
}
