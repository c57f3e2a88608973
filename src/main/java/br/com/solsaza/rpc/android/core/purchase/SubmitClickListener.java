/*
 * Routes each click to the fragment's onPagamentoClick with the clicked view, the same call
 * ConfirmClickListener makes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    SubmitClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onPagamentoClick(v);
    }
}
