/*
 * Dialog callback whose confirmation does nothing, without even calling the NoOpDialogCallback
 * method it overrides.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EmptyCallback extends NoOpDialogCallback {
    final MyCardsFragment fragment;

    EmptyCallback(MyCardsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onConfirm() {
    }
}
