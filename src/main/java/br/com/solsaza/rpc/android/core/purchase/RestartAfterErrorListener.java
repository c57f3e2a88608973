package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Confirm handler for the restart dialog shown on status 24 by CartaoTransporteCallback2.
 */
final class RestartAfterErrorListener extends NoOpDialogCallback {
    final CartaoTransporteCallback2 callback;

    RestartAfterErrorListener(CartaoTransporteCallback2 callback) {
        this.callback = callback;
    }

    @Override public void onConfirm() {
        // The intent and the restarting flag are stored before Inicializacao is started, and this
        // activity is finished last.
        callback.fragment.application.setIntent(callback.fragment.getActivity().getIntent());
        callback.fragment.application.setDataReady(true);

        Intent intent = new Intent(callback.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.fragment.startActivity(intent);
        callback.fragment.getActivity().finish();
    }
}
