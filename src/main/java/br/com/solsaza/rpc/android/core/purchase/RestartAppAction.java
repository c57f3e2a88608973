/*
 * Confirm action of the restart dialog that CartaoTransporteCallback shows for status 24. It hands
 * the current intent to the app, marks data ready, starts Inicializacao with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

 final class RestartAppAction extends NoOpDialogCallback {
    final CartaoTransporteCallback owner;

    RestartAppAction(CartaoTransporteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.app.setIntent(owner.owner.getActivity().getIntent());
        owner.owner.app.setDataReady(true);
        Intent restartApp = new Intent(owner.owner.getActivity(), Inicializacao
                .class);
        restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.owner.startActivity(restartApp);
        owner.owner.getActivity().finish();
    }
}
