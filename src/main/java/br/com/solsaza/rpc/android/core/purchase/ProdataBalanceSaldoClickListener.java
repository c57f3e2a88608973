/*
 * Opens ReciboFragment for the balance screen with the sequence, the receipt and a full URL built
 * from the link_saldo format string.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class ProdataBalanceSaldoClickListener implements View.OnClickListener {

    final ProdataBalanceFragment fragment;

    ProdataBalanceSaldoClickListener(final ProdataBalanceFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(final View v) {
        final Bundle arguments = new Bundle();
        arguments.putInt("SEQUENCIAL", fragment.sequence);
        arguments.putString("RECIBO", fragment.receipt);
        // The three format arguments fill the string's placeholders in order: product id,
        // application code, then card number.
        final String link = fragment.getResources().getString(R.string.link_saldo_com_numero_cartao_prodata, fragment.app.getApplicationType().getProductId(), fragment.appCode, fragment.cardNumber);
        arguments.putString("URL_SITE", AppConfig.getInstance().getUrlCompleta(link));

        // The activity's support fragment manager is used here, not the fragment's own manager, so
        // the receipt is pushed on the activity's back stack.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_content, ReciboFragment.newInstance(arguments), ReciboFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }
}
