/*
 * Restarts the app from a CompraSptransCallback dialog. It hands the current activity's intent to
 * the app object and marks data ready. It then starts Inicializacao with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes the current activity, without calling super.onConfirm.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestartSptransCallback extends NoOpDialogCallback {

    final CompraSptransCallback parent;

    RestartSptransCallback(CompraSptransCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // Reinicializa o sistema
        parent.fragment.app.setIntent(parent.fragment.getActivity().getIntent());
        parent.fragment.app.setDataReady(true);
        Intent i = new Intent(parent.fragment.getActivity(), Inicializacao.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.fragment.startActivity(i);
        parent.fragment.getActivity().finish();
    }
}
