/*
 * Receives a yes/no dialog result; on true it loads the configured chat-closing URL into the
 * fragment's WebView, and ChatWebViewClient then detects that URL when the page finishes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;
import br.com.solsaza.rpc.android.nosso.R;

final class ChatLoadCallback extends NoOpDialogCallback {

    final WebNavigatorFragment fragment;


    ChatLoadCallback(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onConfirmWithResult(boolean data) {
        if (data)
            // Abre o link de finalizacao do chat
            fragment.webView.loadUrl(AppConfig.getInstance().getUrlWeb(fragment.getActivity(), R.string.link_chat_online_finaliza));

        // The base confirm runs for both answers.
        super.onConfirm();
    }

}
