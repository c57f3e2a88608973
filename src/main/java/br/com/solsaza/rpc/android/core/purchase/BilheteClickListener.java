/*
 * Click listener that opens the purchase screen for the card read by a SaldoFragment. It passes
 * the card's logical number and type, with a flag marking the card as read by NFC. A user with no
 * stored name is sent to the sign-in activity with the same bundle instead.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

final class BilheteClickListener implements View.OnClickListener {

    final SaldoFragment fragment;
    BilheteClickListener(SaldoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The logical number goes into the bundle as a string under NUMERO_BILHETE; the card type
        // stays an int.
        String temp = "" + fragment.cardInfo.numeroLogico;
        bundle.putString("NUMERO_BILHETE", temp);
        bundle.putInt("TIPO_BILHETE", fragment.cardInfo.tipoCartao);
        bundle.putBoolean("IS_BILHETE_BY_NFC", true);
        // A null or empty user name counts as signed out; the bundle then also carries the
        // purchase fragment's simple name under PREVIEW_FRAGMENT.
        if (fragment.app.getUserInitData().nomeUsuario == null || fragment.app.getUserInitData().nomeUsuario.equals("")) {
            bundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
            fragment.activity.startActivityClearTop(EntrarActivity.class, bundle);
        } else {
            // The current entry is popped first so that the purchase fragment takes its place
            // rather than stacking on top of it. Tab 1 is then selected so the bar matches the new
            // screen.
            fragment.getFragmentManager().popBackStack();
            fragment.getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.layout_content, CompraBaseFragment.newInstance(fragment.app.getApplicationType(), bundle), CompraBaseFragment.class
                                                                                                                                            .getSimpleName())
                    .addToBackStack(null)
                    .commit();
            fragment.activity.bottomNavigationBar.selectTab(1, false);
        }
    }
}
