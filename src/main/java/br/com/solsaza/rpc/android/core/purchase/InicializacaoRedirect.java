/*
 * On confirmation, restarts the app flow. It opens Inicializacao with FLAG_ACTIVITY_CLEAR_TOP, so
 * any activities above an existing instance are dropped, and then finishes the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class InicializacaoRedirect extends NoOpDialogCallback {
    final CompraConfigCallback callback;

    InicializacaoRedirect(CompraConfigCallback fragment) {
        this.callback = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(callback.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.fragment.startActivity(intent);
        callback.fragment.getActivity().finish();
    }

}
