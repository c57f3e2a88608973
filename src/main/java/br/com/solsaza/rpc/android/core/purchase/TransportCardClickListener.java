/*
 * Handles a tap on a transport card row whose tag indexes the user's card list. It stores that
 * card's number, type and nickname in the fragment's purchase request, then calls carregarCartoes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class TransportCardClickListener implements View.OnClickListener {

    final CompraProdataFragment fragment;

    TransportCardClickListener(final CompraProdataFragment fragment) {this.fragment = fragment;}

        @Override
        public void onClick(final View view) {
            final int idTag = (int) view.getTag();

            final CartaoTransporteDTO transportCard = fragment.app.getUserInitData().listaCartoes.get(idTag);
            fragment.numeroCartaoSelecionado = transportCard.numeroCartao;
            fragment.requestCompra.numeroCartao = fragment.numeroCartaoSelecionado;
            if (transportCard.idTipoCartao != null) {
                // idTipoCartao is held as text, so a non-numeric value makes parseInt throw, while
                // null maps to 0.
                fragment.requestCompra.idTipoCartao = Integer.parseInt(transportCard.idTipoCartao);
            } else {
                fragment.requestCompra.idTipoCartao = 0;
            }

            final Bundle arguments = new Bundle();
            arguments.putString("cartao_transporte", transportCard.numeroCartao);

            fragment.requestCompra.apelidoCartao = transportCard.apelido;
            // Queries the products of the chosen card, as CartaoItemClickListener does.
            fragment.carregarCartoes();

        }
    }
