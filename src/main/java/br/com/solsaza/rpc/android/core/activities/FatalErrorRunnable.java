/*
 * Runnable that passes the held Throwable to showFatalError on the held InicializacaoCallback;
 * both values are stored as Object and cast only when it runs.
 */
package br.com.solsaza.rpc.android.core.activities;

final class FatalErrorRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;

    private final void $m$0() {
        ((InicializacaoCallback) this.$f0).showFatalError((Throwable) this.$f1);
    }

    public FatalErrorRunnable(Object obj, Object obj2) {
        this.$f0 = obj;
        this.$f1 = obj2;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
