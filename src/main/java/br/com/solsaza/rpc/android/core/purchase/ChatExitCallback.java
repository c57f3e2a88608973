/*
 * On confirmation, hands the current activity's intent to the application object, marks data as
 * ready, and starts Inicializacao before finishing the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ChatExitCallback extends NoOpDialogCallback {

    final WebNavigatorFragment fragment;


    ChatExitCallback(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onConfirm() {
        fragment.app.setIntent(fragment.getActivity().getIntent());
        fragment.app.setDataReady(true);
        Intent intent = new Intent(fragment.getActivity(), Inicializacao.class);
        // CLEAR_TOP removes any activities above an existing Inicializacao instead of stacking a
        // new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }

}
