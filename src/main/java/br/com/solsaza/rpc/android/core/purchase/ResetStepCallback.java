/*
 * Confirm action for a RepeatPurchaseCallback error dialog. After the base confirm behaviour, it
 * returns the bottom navigation to tab 0 only when the fragment has no purchase steps.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ResetStepCallback extends NoOpDialogCallback {

    final RepeatPurchaseCallback parent;

    ResetStepCallback(RepeatPurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (parent.fragment.steps.isEmpty()) {
            parent.fragment.compraActivity.bottomNavigationBar.selectTab(0);
        }
    }
}
