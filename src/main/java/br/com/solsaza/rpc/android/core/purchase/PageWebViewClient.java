/*
 * WebView client for the purchase fragment's page. A page start shows the activity's wait dialog
 * and records the start time in tempoEspera, while a page finish or a load error calls
 * postUiUpdate. A finished page whose title contains 404, and any received error, load the bundled
 * erro.html instead.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {

    final CompraProdataFragment fragment;

    PageWebViewClient(final CompraProdataFragment fragment) { this.fragment = fragment; }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            fragment.compraActivity.postUiUpdate();
            // A server 404 can arrive as a normally loaded page, so the title check catches what
            // onReceivedError does not.
            if (view!=null && view.getTitle() != null && view.getTitle().contains("404")) {
                view.loadUrl("file:///android_asset/comofunciona/erro.html");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fragment.compraActivity.showWaitDialog();
            fragment.tempoEspera = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            fragment.compraActivity.postUiUpdate();
            // Loading erro.html starts a new page load, so onPageStarted shows the wait dialog
            // again until that page finishes.
            view.loadUrl("file:///android_asset/comofunciona/erro.html");
        }

    }
