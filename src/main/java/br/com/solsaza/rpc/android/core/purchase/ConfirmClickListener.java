/*
 * Routes each click to the fragment's onPagamentoClick with the clicked view passed through;
 * SubmitClickListener makes the same call.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    ConfirmClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onPagamentoClick(v);
    }
}
