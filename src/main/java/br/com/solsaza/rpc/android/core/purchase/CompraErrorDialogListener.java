/*
 * Confirm handler for the empty-product dialog shown by CompraConfigCallback: it runs the base
 * confirm first and then switches the bottom navigation bar to tab 0.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CompraErrorDialogListener extends NoOpDialogCallback {
    final CompraConfigCallback callback;

    CompraErrorDialogListener(CompraConfigCallback callback) {
        this.callback = callback;
    }

    @Override public void onConfirm() {
        super.onConfirm();
        callback.fragment.activity.bottomNavigationBar.selectTab(0);
    }
}
