/*
 * Click listener that asks the SaldoFragment's activity to start NFC; only when initNfc returns
 * true does it show the ENCOSTAR card-read dialog, which requires a HomeSpTrans host.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;

final class EncostarClickListener implements View.OnClickListener {

    final SaldoFragment fragment;

    EncostarClickListener(SaldoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.activity.initNfc()) {
            ((HomeSpTrans) fragment.getActivity()).showDialog(CardReadState.ENCOSTAR);
        }
    }
}
