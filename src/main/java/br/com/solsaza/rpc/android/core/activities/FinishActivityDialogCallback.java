/*
 * Confirming the communication-failure dialog runs the base confirm and then finishes the startup
 * activity. Unlike the other startup error callbacks, it does not exit the process.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class FinishActivityDialogCallback extends NoOpDialogCallback {
    final GcmRegistrationReceiver owner;

    FinishActivityDialogCallback(GcmRegistrationReceiver gcmRegistrationReceiver) {
        owner = gcmRegistrationReceiver;
    }

    public void onConfirm() {
        super.onConfirm();
        owner.activity.finish();
    }
}
