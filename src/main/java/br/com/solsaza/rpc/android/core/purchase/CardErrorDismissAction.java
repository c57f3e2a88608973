/*
 * ProductQueryCallback shows this dialog callback when the product list comes back empty. On
 * confirm it runs the inherited onConfirm and then moves the purchase activity's bottom bar to its
 * first tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CardErrorDismissAction extends NoOpDialogCallback {
    final ProductQueryCallback parent;

    CardErrorDismissAction(ProductQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        parent.fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }
}
