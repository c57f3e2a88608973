/*
 * Runnable that casts its stored target to NfcCardResponseCallback and calls
 * showCardNotRecognizedError; a target of any other type throws ClassCastException when run.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

final class ShowCardNotRecognizedRunnable implements Runnable {
    private final Object target;

    public ShowCardNotRecognizedRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ((NfcCardResponseCallback) this.target).showCardNotRecognizedError();
    }
}
