/*
 * Confirm action for the fidelity-card error dialog shown by CompraSptransCallback. After the base
 * confirm behaviour, it switches the bottom navigation to tab 0.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class FidelidadeErrorCallback extends NoOpDialogCallback {

    final CompraSptransCallback parent;

    FidelidadeErrorCallback(CompraSptransCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        parent.fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }
}
