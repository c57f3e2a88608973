/*
 * Exposed to page JavaScript as debitoFinalizado. When the debit page reports it has finished, the
 * fragment re-queries the order, whatever status is passed.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.webkit.JavascriptInterface;

final class DebitoJsInterface {

    final CompraProdataFragment fragment;

    DebitoJsInterface(final CompraProdataFragment fragment) { this.fragment = fragment; }

    @JavascriptInterface
    public void debitoFinalizado(String statusTransacao) {
        fragment.consultarPedido();
    }
}
