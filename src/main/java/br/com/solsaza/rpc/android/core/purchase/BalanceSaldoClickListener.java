/*
 * Opens the receipt screen from the balance fragment. On click it formats the balance link
 * resource with the card's type and logical number, resolves it to a full URL through AppConfig,
 * and packs it with the fragment's receipt and sequence into arguments. It then replaces the
 * content area with a ReciboFragment and adds that change to the back stack.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class BalanceSaldoClickListener implements View.OnClickListener {
    final BalanceFragment fragment;

    BalanceSaldoClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {

        Bundle args = new Bundle();
        // The resource string takes the card type first and the logical number second as its
        // format arguments.
        String linkSaldo = fragment.getResources().getString(R.string.link_saldo_com_numero_cartao,fragment.card.tipoCartao,fragment.card.numeroLogico);
        args.putString("URL_SITE",
            AppConfig.getInstance().getUrlCompleta(linkSaldo));
        args.putString("RECIBO", fragment.receipt);
        args.putInt("SEQUENCIAL", fragment.sequence);
        // The card number is stored as a string and the type as an int, so readers must use
        // getString and getInt to match.
        args.putString("NUMERO_BILHETE","" + fragment.card.numeroLogico);
        args.putInt("TIPO_BILHETE",fragment.card.tipoCartao);
        // Adding the transaction to the back stack lets Back undo the replace and show the balance
        // screen again.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.layout_content, ReciboFragment.newInstance(args),
                ReciboFragment.class.getSimpleName())
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(null)
            .commit();
    }
}
