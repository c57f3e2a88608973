/*
 * Declares a one-method callback whose implementers run their own code in onComplete.
 */
package br.com.solsaza.rpc.android.core.purchase;

public interface AtendimentoBackPressCallback {
    void onComplete();
}
