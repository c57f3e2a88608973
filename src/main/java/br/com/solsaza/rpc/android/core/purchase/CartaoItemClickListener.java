/*
 * Applies a saved transport card picked from the list to the ticket purchase. The clicked view's
 * tag indexes the user's card list, and the card number is run through the fragment's ticket
 * validation. The card's number, type and nickname then fill requestCompra, and the card list is
 * reloaded.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class CartaoItemClickListener implements View.OnClickListener {

    final TicketPurchaseFragment fragment;

    CartaoItemClickListener(TicketPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view tag must hold an Integer index into listaCartoes.
        int cartaoEscolhido = (Integer) view.getTag();
        CartaoTransporteDTO cartao = fragment.app.getUserInitData().listaCartoes.get(cartaoEscolhido);

        fragment.campoNumeroBilhete.setText(cartao.numeroCartao);

        fragment.validateBilhete();

        // The field is cleared right after validateBilhete, so the number sits in it only while
        // validation runs.
        fragment.campoNumeroBilhete.setText("");

        if (fragment.requestCompra.numeroCartao.equals("")) {
            fragment.requestCompra.numeroCartao = fragment.numeroCartaoSelecionado;
        }

        // A null or 0 card type is replaced by the card's parsed idTipoCartao, or by 0 when the
        // card has none. A type already set is kept.
        if (fragment.requestCompra.idTipoCartao == null || fragment.requestCompra.idTipoCartao.equals(0)) {
            if (cartao.idTipoCartao != null) {
                fragment.requestCompra.idTipoCartao = Integer.parseInt(cartao.idTipoCartao);
            } else {
                fragment.requestCompra.idTipoCartao = 0;
            }
        }

        fragment.requestCompra.apelidoCartao = cartao.apelido;

        fragment.carregarCartoes();
    }
}
