/*
 * Opens the purchase flow for the card read on the balance screen, passing its number, application
 * code and an NFC flag. A user with a non-empty name gets the balance entry popped and
 * CompraBaseFragment pushed. Anyone else gets EntrarActivity with the same arguments plus
 * PREVIEW_FRAGMENT.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

final class ProdataBalanceBilheteClickListener implements View.OnClickListener {

    final ProdataBalanceFragment fragment;

    ProdataBalanceBilheteClickListener(final ProdataBalanceFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        final Bundle args = new Bundle();
        args.putString("NUMERO_BILHETE", fragment.cardNumber);
        args.putInt("CODIGO_APLICACAO_PRODATA", fragment.appCode);
        args.putBoolean("IS_BILHETE_BY_NFC", true);

        if (fragment.app.getUserInitData().nomeUsuario != null && !fragment.app.getUserInitData().nomeUsuario.equals("")  ) {
            // The balance entry is popped before the new transaction, so back from the purchase
            // screen does not return to the balance screen.
            fragment.getFragmentManager().popBackStack();
            fragment.getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.layout_content, CompraBaseFragment.newInstance(fragment.app.getApplicationType(), args),CompraBaseFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
            fragment.activity.bottomNavigationBar.selectTab(1, false);

        } else {
            // PREVIEW_FRAGMENT names CompraBaseFragment as the screen meant to follow the login
            // activity.
            args.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
            fragment.activity.startActivityClearTop(EntrarActivity.class, args);
        }
    }
}
