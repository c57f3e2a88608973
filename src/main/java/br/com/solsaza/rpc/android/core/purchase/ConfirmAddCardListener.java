/*
 * Validates the new-card form and, if the nickname has at least two characters, saves the card
 * through the fragment and closes the panel. A shorter nickname shows an error and keeps the panel
 * open.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class ConfirmAddCardListener implements View.OnClickListener {
    final AddCardClickListener owner;

    ConfirmAddCardListener(AddCardClickListener ownerClass) {
        this.owner=ownerClass;
    }

    @Override
    public void onClick(View v) {
        // The fragment's editingCard is replaced by a fresh object on every tap, before
        // validateCardInput runs.
        this.owner.fragment.editingCard=new CartaoTransporteDTO();
        if (this.owner.fragment.validateCardInput()) {
            String nickname = this.owner.fragment.nicknameInput.getText().toString();
            // An empty or one-character nickname fails; "ab" passes.
            if (nickname.length() >= 2) {
                this.owner.fragment.editingCard.apelido = nickname;

                // Salva o cartao e atualiza a tela.
                this.owner.fragment.saveCard(3, this.owner.fragment.editingCard, 0);
                // The panel closes right after the save call, without checking how the save ends.
                this.owner.fragment.showEditPanel(false);
            } else {
                DialogUtil.showSimpleDialog(this.owner.fragment.getActivity(), this.owner.fragment.getString(R.string.erro_apelido), MessageType.ERROR);
            }
        }
    }
}
