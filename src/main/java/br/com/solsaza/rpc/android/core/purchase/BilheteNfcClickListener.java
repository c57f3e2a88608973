/*
 * Starts a purchase for the card shown in the balance fragment. On click it pops the activity's
 * back stack and builds arguments with the card number, the card type and an NFC flag. When a user
 * name is set, it opens CompraBaseFragment in the content area and selects bottom tab index 1.
 * Otherwise it sends the user to EntrarActivity with the same arguments, plus the name of the
 * fragment to show next.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

final class BilheteNfcClickListener implements View.OnClickListener {
    final BalanceFragment fragment;

    BilheteNfcClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.getActivity().getSupportFragmentManager().popBackStack();

      Bundle args = new Bundle();
      args.putString("NUMERO_BILHETE", "" + fragment.card.numeroLogico);
      args.putInt("TIPO_BILHETE", fragment.card.tipoCartao);
      args.putBoolean("IS_BILHETE_BY_NFC", true);

      // A user name that is null or empty is treated as not signed in and takes the else branch.
      if(fragment.application.getUserInitData().nomeUsuario != null &&
          !fragment.application.getUserInitData().nomeUsuario.equals("")) {

          // A further pop runs on the manager from getFragmentManager before the replace, after
          // the activity-level pop above.
          fragment.getFragmentManager().popBackStack();
          fragment.getFragmentManager().beginTransaction()
              .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
              .replace(R.id.layout_content,
                  CompraBaseFragment.newInstance(fragment.application.getApplicationType(), args),
                  CompraBaseFragment.class.getSimpleName())
              .addToBackStack(null)
              .commit();

          // Index 1 is the second tab, and false is passed as the second argument.
          fragment.activity.bottomNavigationBar.selectTab(1,false);

      }
      else {
        // The login activity receives the card arguments together with the simple class name of
        // CompraBaseFragment.
        args.putString("PREVIEW_FRAGMENT",
            CompraBaseFragment.class.getSimpleName());
        fragment.activity.startActivityClearTop(EntrarActivity.class, args);
      }
    }
}
