/*
 * Dialog callback for the sent-email message: after the default confirm handling it opens the home
 * screen of the parent's activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EmailEnviadoCallback extends NoOpDialogCallback {

    final RecuperarSenhaCallback parent;

    EmailEnviadoCallback(final RecuperarSenhaCallback parent) { this.parent = parent; }

    @Override
    public void onConfirm() {
        super.onConfirm();
        parent.fragment.activity.openHome();
    }
}
