/*
 * Exposes debitoFinalizado to the payment page's JavaScript and ignores the resultado it passes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.webkit.JavascriptInterface;

final class WebAppInterface {

    final TicketPurchaseFragment fragment;

    WebAppInterface(TicketPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void debitoFinalizado(String resultado) {
        // The pending timeout is cancelled before the order is queried.
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.consultarPedido();
    }
}
