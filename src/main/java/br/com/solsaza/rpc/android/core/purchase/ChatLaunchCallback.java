/*
 * Answers the dialog that asks whether to open the chat. On confirm, it loads the chat when the
 * user data holds a user name; a null or empty name opens EntrarActivity with the chat start URL
 * and clears the activities above it. On decline, it selects the first bottom-navigation tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;
import br.com.solsaza.rpc.android.nosso.R;

final class ChatLaunchCallback extends NoOpDialogCallback {
    final AtendimentoFragment screen;

    ChatLaunchCallback(AtendimentoFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void onConfirmWithResult(boolean confirmed) {
        if (confirmed) {
            if( screen.app.getUserInitData().nomeUsuario != null && !screen.app.getUserInitData().nomeUsuario.equals("") ) {
                screen.carregarChat();
            } else {
                Bundle parametros = new Bundle();
                parametros.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(screen.getActivity(), R.string.link_chat_online_inicia));

                screen.atividade.startActivityClearTop(EntrarActivity.class, parametros);
            }
        } else {
            screen.atividade.bottomNavigationBar.selectTab(0);
        }
    }

}
