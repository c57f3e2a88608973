/*
 * After the base confirm handling runs, returns to the first bottom-navigation tab only when the
 * fragment's step list is empty; otherwise the screen stays where it is.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EmptyListCallback extends NoOpDialogCallback {
    final CompraConfigCallback callback;

    EmptyListCallback(CompraConfigCallback fragment) {
        this.callback = fragment;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (callback.fragment.steps.isEmpty()) {
            callback.fragment.activity.bottomNavigationBar.selectTab(0);
        }
    }

}
