/*
 * Manages the wait dialog and error fallback for the how-it-works web view. Starting a page shows
 * the wait dialog and stamps lastClickTime, and finishing or failing a page calls postUiUpdate on
 * the activity. A finished page whose title contains 404, and any reported load error, is replaced
 * by a bundled local error page.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ComoFuncionaWebViewClient extends WebViewClient {
    final CompraCelularFragment fragment;

    ComoFuncionaWebViewClient(CompraCelularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.activity.postUiUpdate();

        // A not-found page still finishes normally, so only its title reveals it. Loading the
        // error asset starts a new page load in turn.
        if (view != null && view.getTitle() != null
            && view.getTitle().contains("404")) {
            view.loadUrl("file:///android_asset/comofunciona/erro.html");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.activity.showWaitDialog();
        fragment.lastClickTime = System.currentTimeMillis();

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.activity.postUiUpdate();
        view.loadUrl("file:///android_asset/comofunciona/erro.html");
    }
}
