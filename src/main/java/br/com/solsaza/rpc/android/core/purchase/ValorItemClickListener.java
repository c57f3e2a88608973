/*
 * Handles the choice of a preset top-up value. The value is stored in requestCompra, echoed into
 * the value field and validated. Only a valid value marks the item selected, moves on to the
 * payment-method step and updates the app's install count.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.TextoValorAdapter;

final class ValorItemClickListener implements AdapterView.OnItemClickListener {

    final TicketPurchaseFragment fragment;
    final TextoValorAdapter adapter;

    ValorItemClickListener(TicketPurchaseFragment fragment, TextoValorAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // The adapter's value string is parsed and multiplied by 100, so "50" becomes 5000. A null
        // or non-numeric value throws NumberFormatException.
        fragment.requestCompra.valor = Integer.parseInt(fragment.adaptersArray[position].getValor()) * 100;
        fragment.campoValorRecarga.setText("" + fragment.requestCompra.valor);

        if (fragment.validateValorRecarga()) {
            adapter.setSelected(position);
            adapter.notifyDataSetChanged();
            fragment.showView(fragment.layoutSelFormaPagamento);
            fragment.showStep(fragment.currentIndex);

            if (fragment.adaptersArray[position].getValor() != null) {
                // The install count receives the unscaled value, for example 50 rather than 5000.
                fragment.app.setInstallCount(Integer.parseInt(fragment.adaptersArray[position].getValor()));
            }
        }
    }
}
