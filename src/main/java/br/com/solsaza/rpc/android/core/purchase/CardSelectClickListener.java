/*
 * Handles a tap on one row of the saved-card list in the phone purchase fragment. Each row's tag
 * is its index: indexes 0 to size-1 are saved cards, and index size is the extra option for
 * another card. The tapped row gets the card_save image and every other row gets
 * other_card_not_save. A saved card then sets the fragment's payment method, request payment id,
 * token, summary text and brand icon, and shows the card summary. The last row shows the card
 * brand layout instead. In both cases the current step is shown again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.rpc.android.nosso.R;

final class CardSelectClickListener implements View.OnClickListener {
    final CompraCelularFragment fragment;

    CardSelectClickListener(CompraCelularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an Integer index; a null tag would throw when it is unboxed to
        // int.
        int selected = (Integer) view.getTag();

        if (selected == 0) {
            Bundle cardToken = new Bundle();
            cardToken.putString("cartao_credito",
                fragment.respostaConfiguracao.cartoes.get(0).numeroCartao);
        }

        // The bound is size + 1, so every row, including the other-card row, must exist in
        // savedCardsLayout with its index as tag; with two saved cards, i runs 0, 1, 2.
        for (int i = 0; i < fragment.respostaConfiguracao.cartoes.size() + 1; i++) {
            if (selected == i) {
                ((ImageView) fragment.savedCardsLayout.findViewWithTag(i)
                    .findViewById(R.id.iv_two_image_one_text_left)).
                    setImageDrawable(
                        ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.card_save,
                            null));
            } else {
                ((ImageView) fragment.savedCardsLayout.findViewWithTag(i)
                    .findViewById(R.id.iv_two_image_one_text_left)).
                    setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(),
                        R.drawable.other_card_not_save, null));
            }
        }

        // The last position is the "other card" option, past the saved cards
        if (selected != fragment.respostaConfiguracao.cartoes.size()) {
            // Here selected is below size, so get(selected) stays in range.
            UsuarioCartaoDTO cartao = fragment.respostaConfiguracao.cartoes.get(selected);
            // The payment method is looked up in mapaFormaPagamento by the card's payment id.
            fragment.formaPagamentoSelecionada =
                fragment.mapaFormaPagamento.get(cartao.idFormaPagamento);
            fragment.request.idFormaPagamento = cartao.idFormaPagamento;
            fragment.cardNumberSummaryText.setText(cartao.numeroCartao);

            // The token is stored as the decimal string form of tokenId.
            fragment.request.dadosPortadorDTO.token = String.valueOf(cartao.tokenId);
            // Ids 5 and 10 get ico_visa_lista, ids 9 and 6 get ico_master_lista, and every other
            // id falls back to ico_elo_lista.
            if (fragment.formaPagamentoSelecionada.idFormaPagamento == 5 ||
                fragment.formaPagamentoSelecionada.idFormaPagamento == 10) {
                fragment.cardFlagIcon.setImageResource(R.drawable.ico_visa_lista);
            } else if (fragment.formaPagamentoSelecionada.idFormaPagamento == 9 ||
                fragment.formaPagamentoSelecionada.idFormaPagamento == 6) {
                fragment.cardFlagIcon.setImageResource(R.drawable.ico_master_lista);
            } else {
                fragment.cardFlagIcon.setImageResource(R.drawable.ico_elo_lista);
            }

            fragment.showView(fragment.cardSummary);
        } else {
            fragment.showView(fragment.cardFlagLayout);
        }

        // currentStepIndex is not changed here, so the same step is shown again after the
        // visibility changes.
        fragment.showStep(fragment.currentStepIndex);
    }
}
