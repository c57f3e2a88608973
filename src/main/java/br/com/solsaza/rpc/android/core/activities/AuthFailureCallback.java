package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Device authentication failed (MessageType.CONFIRM): either answer closes the app, as the
 * message says.
 */
final class AuthFailureCallback extends NoOpDialogCallback {
    final Inicializacao activity;

    AuthFailureCallback(Inicializacao inicializacao) {
        activity = inicializacao;
    }

    @Override
    public void onConfirmWithResult(boolean result) {
        activity.finish();
        System.exit(0);
    }
}
