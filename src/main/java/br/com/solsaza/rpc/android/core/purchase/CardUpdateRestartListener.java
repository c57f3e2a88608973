/*
 * Confirm handler for the restart dialog that CardUpdateCallback shows on status 24. It hands the
 * current activity intent to the application and marks data as ready. It then starts Inicializacao
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CardUpdateRestartListener extends NoOpDialogCallback {
    final CardUpdateCallback callback;

    CardUpdateRestartListener(CardUpdateCallback callback) {
        this.callback = callback;
    }

    @Override public void onConfirm() {
        callback.fragment.application.setIntent(callback.fragment.getActivity().getIntent());
        callback.fragment.application.setDataReady(true);

        Intent intent = new Intent(callback.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.fragment.startActivity(intent);
        callback.fragment.getActivity().finish();
    }
}
