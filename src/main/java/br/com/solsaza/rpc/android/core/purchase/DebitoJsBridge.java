package br.com.solsaza.rpc.android.core.purchase;

import android.webkit.JavascriptInterface;

final class DebitoJsBridge {
    final CompraCelularFragment fragment;

    DebitoJsBridge(CompraCelularFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void debitoFinalizado(String acao) { // Called by the page's JavaScript when the debit flow ends
        // Cancels the pending timeout first, so it cannot fire after the debit flow has been
        // finished.
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.capturePedido();
    }
}
