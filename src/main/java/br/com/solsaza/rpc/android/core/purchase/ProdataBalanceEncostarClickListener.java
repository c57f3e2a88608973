/*
 * Click handler that starts an NFC card read through the fragment's activity, whose dialog opens
 * in the ENCOSTAR state; it keeps no state of its own besides the fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ProdataBalanceEncostarClickListener implements View.OnClickListener {

    final ProdataBalanceFragment fragment;

    ProdataBalanceEncostarClickListener(final ProdataBalanceFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(final View view) {

        // The tap-the-card dialog is shown only when initNfc reports success.
        if (fragment.activity.initNfc()) {
            fragment.activity.showDialog(CardReadState.ENCOSTAR);
        }
    }

}
