/*
 * Dispatches taps on a card row's buttons, chosen by the clicked view's id, for the card at the
 * same position in the user's card list. It can load the balance, open a purchase for that card,
 * ask before deleting it, or open the edit panel with the number locked for an update. Unknown ids
 * do nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v7.app.AlertDialog.Builder;
import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.adapter.CallBackButtonItem;
import br.com.solsaza.rpc.android.nosso.R;

final class CardItemCallback implements CallBackButtonItem {
    final MyCardsFragment fragment;

    CardItemCallback(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomClickListener(int position,View buttonView) {
        // position must be a valid index into listaCartoes, so the list must match what the
        // adapter shows.
        CartaoTransporteDTO card = this.fragment.application.getUserInitData().listaCartoes.get(position);
        switch (buttonView.getId()) {
            case R.id.bt_ver_saldo:
                this.fragment.loadCardBalance(card);
                return;
            case R.id.bt_meus_cartoes_comprar:
                Bundle params = new Bundle();
                params.putString("NUMERO_BILHETE", card.numeroCartao);
                if (card.idTipoCartao != null) {
                    // idTipoCartao is a string: a non-numeric value makes parseInt throw
                    // NumberFormatException, and null falls back to type 0.
                    params.putInt("TIPO_BILHETE", Integer.parseInt(card.idTipoCartao));
                } else {
                    params.putInt("TIPO_BILHETE", 0);
                }
                this.fragment.activity.bottomNavigationBar.selectTab(1,false);
                // The top back-stack entry is popped before the purchase fragment replaces
                // layout_content and adds its own entry.
                this.fragment.getFragmentManager().popBackStack();
                this.fragment.getFragmentManager().beginTransaction().replace(R.id.layout_content, CompraBaseFragment.newInstance(this.fragment.application.getApplicationType(), params)).addToBackStack(null).commit();
                return;
            case R.id.bt_meus_cartoes_apagar:
                new Builder(this.fragment.getActivity()).setMessage("Tem certeza que deseja excluir o " + this.fragment.getString(R.string.cartao) + " " + card.numeroCartao + "?").setPositiveButton("SIM", new DeleteCardConfirmListener(this, card, position)).setNegativeButton("CANCELAR", new DeleteCardCancelListener(this)).show();
                return;
            case R.id.bt_meus_cartoes_alterar:
                this.fragment.showEditPanel(true);
                // The number is locked, so an update can change only the nickname.
                this.fragment.numberInput.setEnabled(false);
                this.fragment.numberInput.setText(card.numeroCartao);
                this.fragment.nicknameInput.setText(card.apelido);
                this.fragment.nextButton.setOnClickListener(new UpdateCardListener(this, card, position));
                return;
            default:
                return;
        }
    }
}
