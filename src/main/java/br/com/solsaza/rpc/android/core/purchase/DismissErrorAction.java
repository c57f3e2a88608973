/*
 * ProductQueryCallback shows this dialog callback for its generic error. On confirm it sends the
 * user to the first tab only when the fragment has no steps, and otherwise leaves the purchase
 * screen as it is.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class DismissErrorAction extends NoOpDialogCallback {
    final ProductQueryCallback parent;

    DismissErrorAction(ProductQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (parent.fragment.steps.isEmpty())
            parent.fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }
}
