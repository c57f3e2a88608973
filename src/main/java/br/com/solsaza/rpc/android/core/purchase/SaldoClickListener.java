/*
 * Click listener that opens the receipt screen for the card shown on a SaldoFragment. It builds a
 * balance URL from the card's type and logical number and makes it absolute with AppConfig. That
 * URL goes with the receipt number, the sequence number and the card data to a new ReciboFragment,
 * which replaces the content area.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class SaldoClickListener implements View.OnClickListener {
    final SaldoFragment fragment;
    SaldoClickListener(SaldoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The string resource is a format pattern: tipoCartao fills its first argument and
        // numeroLogico its second.
        String UrlRecibo = fragment.getResources().getString(R.string.link_saldo_com_numero_cartao, fragment.cardInfo.tipoCartao, fragment.cardInfo
                                                                                                                                    .numeroLogico);

        String URL = AppConfig.getInstance().getUrlCompleta(UrlRecibo);
        bundle.putString("URL_SITE", URL);
        bundle.putString("RECIBO", fragment.receiptNumber);
        bundle.putInt("SEQUENCIAL", fragment.sequencial);
        // The logical number is passed as a string under NUMERO_BILHETE, the same key and form
        // that BilheteClickListener uses.
        String temp = "" + fragment.cardInfo.numeroLogico;
        bundle.putString("NUMERO_BILHETE", temp);
        bundle.putInt("TIPO_BILHETE", fragment.cardInfo.tipoCartao);

        // The transaction is added to the back stack, so Back returns from the receipt to the
        // SaldoFragment.
        fragment.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_content, ReciboFragment.newInstance(bundle), ReciboFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }
}
