/*
 * WebViewClient for the chat page. Each page start shows the activity's wait dialog and records
 * the fragment's last-activity time, and each finish or error calls the activity's postUiUpdate.
 * Load errors and pages whose title contains 404 are replaced by a bundled error page. When the
 * configured chat-closing URL is reached, the user goes back to the first tab and the back stack
 * is popped.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class ChatWebViewClient extends WebViewClient {

    final WebNavigatorFragment fragment;


    ChatWebViewClient(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.activity.postUiUpdate();

        // A title that contains 404 anywhere counts as not found, so the bundled erro.html asset
        // is shown instead.
        if (view != null && view.getTitle() != null && view.getTitle().contains("404"))
            view.loadUrl("file:///android_asset/comofunciona/erro.html");

        // Caso a URL de finalizacao do atendimento seja alcancada, retorna para o menu principal
        if (url.equals(AppConfig.getInstance().getUrlWeb(fragment.activity, R.string.link_chat_online_finaliza))) {
            fragment.activity.bottomNavigationBar.selectTab(0, false);
            fragment.activity.getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.activity.showWaitDialog();

        fragment.lastActivityTime = System.currentTimeMillis();

        super.onPageStarted(view, url, favicon);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.activity.postUiUpdate();

        view.loadUrl("file:///android_asset/comofunciona/erro.html");
    }

}
