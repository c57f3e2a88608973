/*
 * Confirming the email-sent dialog runs the base confirm and then asks the registration activity
 * to open its home screen.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RecuperarSenhaDialogCallback extends NoOpDialogCallback {
    final RecuperarSenhaCallback owner;

    RecuperarSenhaDialogCallback(RecuperarSenhaCallback recuperarSenhaCallback) {
        owner =  recuperarSenhaCallback;
    }

    public void onConfirm() {
        super.onConfirm();
        owner.activity.openHome();
    }
}
