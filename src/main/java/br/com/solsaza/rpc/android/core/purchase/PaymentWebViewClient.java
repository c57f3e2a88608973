/*
 * Drives the payment WebView. As each page starts it shows the wait dialog and stores that moment
 * in tempoEspera, and when the page finishes it posts a UI update. A failed load, or a page whose
 * title contains 404, is replaced by the bundled error page.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PaymentWebViewClient extends WebViewClient {

    final TicketPurchaseFragment fragment;

    PaymentWebViewClient(TicketPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.compraActivity.postUiUpdate();
        if (view != null) {
            if (view.getTitle() != null && view.getTitle().contains("404")) {
                // Loading the error page starts a new page, so the wait dialog shows again and the
                // next onPageFinished posts another update.
                view.loadUrl("file:///android_asset/comofunciona/erro.html");
            }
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
        view.loadUrl("file:///android_asset/comofunciona/erro.html");
    }
}
