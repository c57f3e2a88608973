/*
 * Dialog callback for the invalid-email error; it keeps the listener that raised it and overrides
 * onConfirm with an empty body.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class InvalidEmailCallback extends NoOpDialogCallback {
    final FalhaLogSendEmailListener owner;

    InvalidEmailCallback(FalhaLogSendEmailListener listener) {
        this.owner = listener;
    }

    @Override
    public void onConfirm() {
    }
}
