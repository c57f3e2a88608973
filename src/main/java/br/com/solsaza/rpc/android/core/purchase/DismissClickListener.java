/*
 * Hides ivConfirmaBilhete and turns off its clicks so it cannot fire again, then runs the
 * fragment's backHandler as if that image had been the clicked view.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    DismissClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.ivConfirmaBilhete.setVisibility(View.GONE);
        this.fragment.ivConfirmaBilhete.setClickable(false);
        this.fragment.backHandler(this.fragment.ivConfirmaBilhete);
    }
}
