/*
 * Handles a tap on a card brand in the purchase grid: marks it selected, picks that brand's
 * payment form, and sets the app's card brand and the summary icon. It then either warns that the
 * purchase value is outside the form's limits or opens the card data step.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.nosso.R;

final class CardBrandItemClickListener implements AdapterView.OnItemClickListener {

    final TicketPurchaseFragment fragment;
    final AdapterImageColorSelectGv adapter;

    CardBrandItemClickListener(TicketPurchaseFragment fragment, AdapterImageColorSelectGv adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

        // The payment form is looked up by the getIdItem of the tapped brand entry, not by the
        // grid position.
        fragment.formaPagamentoSelecionada = fragment.formasPagamento.get(fragment.adaptersBandeira.get(position).getIdItem());

        // Forms 5 and 10 show Visa, 9 and 6 show Mastercard, and every other id shows Elo.
        if (fragment.formaPagamentoSelecionada.idFormaPagamento == 5 || fragment.formaPagamentoSelecionada.idFormaPagamento == 10) {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_visa));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
        } else if (fragment.formaPagamentoSelecionada.idFormaPagamento == 9 || fragment.formaPagamentoSelecionada.idFormaPagamento == 6) {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_master));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
        } else {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_elo));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
        }

        // Both limits let an equal value through: with valorMinimo 1000 and valorMaximo 50000, a
        // value of 1000 or 50000 reaches the card step, 999 gets the minimum dialog (true) and
        // 50001 gets the maximum dialog (false).
        if (fragment.formaPagamentoSelecionada.valorMinimo.intValue() > fragment.requestCompra.valor.intValue()) {
            fragment.showValorMinimoDialog(true, fragment.formaPagamentoSelecionada.valorMinimo);
        } else if (fragment.formaPagamentoSelecionada.valorMaximo.intValue() < fragment.requestCompra.valor.intValue()) {
            fragment.showValorMinimoDialog(false, fragment.formaPagamentoSelecionada.valorMaximo);
        } else {
            fragment.toggleSalvarCartao(fragment.layoutSimSalvarCartao);
            fragment.showView(fragment.layoutDadosCartao);
            fragment.showStep(fragment.currentIndex);
        }
    }
}
