/*
 * Forwards every click on the view it is attached to, unchanged, to the fragment's backHandler.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    BackClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.backHandler(v);
    }
}
