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
        // The highlight is applied before the limit check, so it stays even when a limit dialog is
        // shown instead of advancing.
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

        // The adapter item's id is the key into formasPagamento, not the list position.
        fragment.configFormaPagamento = fragment.mapaFormas.get(fragment.adaptersBandeira.get(position).getIdItem());

        // Ids 5 and 10 pick the Visa resources, and 9 and 6 pick Mastercard. Every other id falls
        // through to Elo.
        if (fragment.configFormaPagamento.idFormaPagamento == 5 || fragment.configFormaPagamento.idFormaPagamento == 10) {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_visa));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
        } else if (fragment.configFormaPagamento.idFormaPagamento == 9 || fragment.configFormaPagamento.idFormaPagamento == 6) {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_master));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
        } else {
            fragment.app.setCardBrand(fragment.getString(R.string.bandeira_cartao_elo));
            fragment.ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
        }

        // Both limits are inclusive: a value equal to the minimum or to the maximum proceeds to
        // the card-data step.
        if (fragment.configFormaPagamento.valorMinimo.intValue() > fragment.requestCompra.valor.intValue()) {
            fragment.showValorMinimoDialog(true, fragment.configFormaPagamento.valorMinimo);
        } else if (fragment.configFormaPagamento.valorMaximo.intValue() < fragment.requestCompra.valor.intValue()) {
            fragment.showValorMinimoDialog(false, fragment.configFormaPagamento.valorMaximo);
        } else {
            fragment.toggleSalvarCartao(fragment.layoutSimSalvarCartao);
            fragment.showView(fragment.layoutDadosCartao);
            fragment.showStep(fragment.currentIndex);
        }
    }
}
