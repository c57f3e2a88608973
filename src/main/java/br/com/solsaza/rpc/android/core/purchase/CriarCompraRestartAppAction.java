/*
 * Confirm action for the status-24 dialog of CriarCompraProdutoCallback: it starts Inicializacao
 * with FLAG_ACTIVITY_CLEAR_TOP from the callback's fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class CriarCompraRestartAppAction extends NoOpDialogCallback {

    final CriarCompraProdutoCallback callback;

    CriarCompraRestartAppAction(CriarCompraProdutoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(callback.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.fragment.startActivity(intent);
        // The current activity is finished after the new one is started.
        callback.fragment.getActivity().finish();
    }
}
