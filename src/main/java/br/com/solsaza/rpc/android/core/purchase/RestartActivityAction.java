package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

/**
 * Relaunches Inicializacao from the PhoneSaveCallback dialog. Unlike ProductQueryRestartAppAction, it stores
 * no restart intent or flag on app.
 */
final class RestartActivityAction extends NoOpDialogCallback {
    final PhoneSaveCallback parent;

    RestartActivityAction(PhoneSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(parent.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.fragment.startActivity(intent);
        parent.fragment.getActivity().finish();
    }
}
