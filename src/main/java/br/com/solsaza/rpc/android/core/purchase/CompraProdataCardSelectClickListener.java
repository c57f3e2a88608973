/*
 * Handles a tap on one of the saved-card rows of the purchase screen, where each row's view tag
 * holds its index. It redraws every row's left icon so only the tapped row shows card_save. A tap
 * on the row just past the saved cards reveals the brand chooser. A tap on a saved card instead
 * copies that card's payment method, number and token into the fragment's request and summary.
 * Either way it finishes by redrawing the fragment's current step.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.nosso.R;

final class CompraProdataCardSelectClickListener implements View.OnClickListener {

    final CompraProdataFragment fragment;

    CompraProdataCardSelectClickListener(final CompraProdataFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(final View v) {
        final int index = (int) v.getTag();

        if (index == 0) {
            final Bundle arguments = new Bundle();
            arguments.putString("cartao_credito", ((ProdataConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).cartoes.get(0).numeroCartao);
        }
        // The loop runs up to cartoes.size() inclusive, so the layout must hold a row tagged with
        // each index from 0 to size; a missing tag makes findViewWithTag return null and the cast
        // chain fails.
        for (int i = 0; i < ((ProdataConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).cartoes.size() + 1; i++) {
            if (index == i)
                ((ImageView)fragment.layoutCartaoCreditoCadastrado.findViewWithTag(i).findViewById(R.id.iv_two_image_one_text_left)).setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.card_save, null));
            else
                ((ImageView)fragment.layoutCartaoCreditoCadastrado.findViewWithTag(i).findViewById(R.id.iv_two_image_one_text_left)).setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.other_card_not_save, null));
        }

        // An index equal to the card count means the extra row after the saved cards, for example
        // index 2 with two saved cards.
        if (index == ((ProdataConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).cartoes.size()) {
            fragment.showView(fragment.layoutSelBandeira);
        } else {
            final UsuarioCartaoDTO usuarioCartaoDTO = ((ProdataConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).cartoes.get(index);

            // The payment method is looked up by the card's idFormaPagamento, so the brand check
            // below needs that id present in formasPagamento.
            fragment.formaPagamentoSelecionada = fragment.formasPagamento.get(usuarioCartaoDTO.idFormaPagamento);
            fragment.requestCompra.idFormaPagamento= usuarioCartaoDTO.idFormaPagamento;
            fragment.tvResumoCartaoNumero.setText (usuarioCartaoDTO.numeroCartao);
            fragment.requestCompra.dadosPortadorDTO.token = String.valueOf(usuarioCartaoDTO.tokenId);

           // The brand icon comes from the payment method id: 5 or 10 give ico_visa_lista, 9 or 6
           // give ico_master_lista, and any other id falls back to ico_elo_lista.
           if (fragment.formaPagamentoSelecionada.idFormaPagamento == 5 || fragment.formaPagamentoSelecionada.idFormaPagamento == 10) {
                fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
            } else if (fragment.formaPagamentoSelecionada.idFormaPagamento == 9 || fragment.formaPagamentoSelecionada.idFormaPagamento == 6) {
                fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
            } else {
                fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
            }

            fragment.showView(fragment.layoutResumoCartao);
        }

        fragment.showStep(fragment.currentIndex);

    }
}
