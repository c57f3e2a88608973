/*
 * Runnable that calls showStatusDialog on the held NfcBaseActivity with the held CardReadState;
 * both values are stored as Object and cast only when it runs.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.purchase.CardReadState;

final class StatusDialogRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;

    private final void $m$0() {
        ((NfcBaseActivity) this.$f0).showStatusDialog((CardReadState) this.$f1);
    }

    public StatusDialogRunnable(Object obj, Object obj2) {
        this.$f0 = obj;
        this.$f1 = obj2;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
