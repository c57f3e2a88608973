/*
 * On confirm it gives the application the current activity intent and sets data ready. It then
 * starts Inicializacao and finishes the current activity, so the user leaves this screen.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Confirm handler for the restart dialog shown on status 24 by MyCardsCartaoTransporteCallback.
 */
final class RestartAfterErrorListener extends NoOpDialogCallback {
    final MyCardsCartaoTransporteCallback callback;

    RestartAfterErrorListener(MyCardsCartaoTransporteCallback callback) {
        this.callback = callback;
    }

    @Override public void onConfirm() {
        callback.fragment.application.setIntent(callback.fragment.getActivity().getIntent());
        callback.fragment.application.setDataReady(true);

        Intent intent = new Intent(callback.fragment.getActivity(), Inicializacao.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Inicializacao in the
        // task instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.fragment.startActivity(intent);
        callback.fragment.getActivity().finish();
    }
}
