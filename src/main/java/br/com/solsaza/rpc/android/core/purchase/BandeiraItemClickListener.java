/*
 * Handles a tap on a card-brand item in CompraCelularFragment. It marks the item selected, looks
 * up the chosen payment method by the item's id and sets the brand label and icon from that
 * method's id. It then either warns that the purchase amount is outside the method's limits or
 * opens the card-data step. It reads and writes the fragment's fields directly, so cardFlagItems
 * must list items in the same order as the adapter's positions, and mapaFormaPagamento must hold
 * their ids.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.nosso.R;

final class BandeiraItemClickListener implements AdapterView.OnItemClickListener {
    final CompraCelularFragment fragment;
    final AdapterImageColorSelectGv adapter;

    BandeiraItemClickListener(CompraCelularFragment fragment, AdapterImageColorSelectGv adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
        fragment.formaPagamentoSelecionada =
            fragment.mapaFormaPagamento.get(fragment.cardFlagItems.get(position).getIdItem());

        String bandeira;
        // Ids 5 and 10 give the Visa label and icon, and 9 and 6 give Mastercard. Every other id
        // falls back to Elo.
        if (fragment.formaPagamentoSelecionada.idFormaPagamento == 5
            || fragment.formaPagamentoSelecionada.idFormaPagamento == 10) {
            bandeira = fragment.getString(R.string.bandeira_cartao_visa);
            fragment.cardFlagIcon.setImageResource(R.drawable.ico_visa_lista);
        } else if (fragment.formaPagamentoSelecionada.idFormaPagamento == 9
            || fragment.formaPagamentoSelecionada.idFormaPagamento == 6) {
            bandeira = fragment.getString(R.string.bandeira_cartao_master);
            fragment.cardFlagIcon.setImageResource(R.drawable.ico_master_lista);
        } else {
            bandeira = fragment.getString(R.string.bandeira_cartao_elo);
            fragment.cardFlagIcon.setImageResource(R.drawable.ico_elo_lista);
        }

        fragment.ra.setCardBrand(bandeira);

        // The minimum is checked first, so valorMinimo 1000 with valor 500 calls
        // showMinValueDialog(true, 1000). Only an amount within both limits, either bound
        // included, goes on to card entry.
        if (fragment.formaPagamentoSelecionada.valorMinimo > fragment.request.valor) {
            fragment.showMinValueDialog(true, fragment.formaPagamentoSelecionada.valorMinimo);
        } else if (fragment.formaPagamentoSelecionada.valorMaximo < fragment.request.valor) {
            fragment.showMinValueDialog(false, fragment.formaPagamentoSelecionada.valorMaximo);
        } else {
            // Applies the save-card toggle as if the yes button were pressed, before the card data
            // container and the current step are shown.
            fragment.onSaveCardToggle(fragment.yesSaveCardButton);
            fragment.showView(fragment.cardDataContainer);
            fragment.showStep(fragment.currentStepIndex);
        }
    }
}
