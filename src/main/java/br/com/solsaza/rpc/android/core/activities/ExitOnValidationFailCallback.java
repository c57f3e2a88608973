/*
 * Dialog callback used when the device could not be validated at startup. Confirming finishes the
 * startup activity and then terminates the process.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ExitOnValidationFailCallback extends NoOpDialogCallback {
    final InicializacaoCallback owner;

    ExitOnValidationFailCallback(InicializacaoCallback inicializacaoCallback) {
        owner = inicializacaoCallback;
    }

    @Override
    public void onConfirm() {
        owner.activity.finish();
        System.exit(0);
    }
}
