package br.com.solsaza.rpc.android.core.activities;

import android.nfc.tech.MifareClassic;
import android.support.v4.app.Fragment;

/**
 * Runnable that calls waitCardThenShow on the held NfcBaseActivity with the held MifareClassic and
 * Fragment, in that order; all three values are stored as Object and cast only when it runs.
 */
final class WaitCardThenShowRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;
    private final Object $f2;

    private final void $m$0() {
        ((NfcBaseActivity) this.$f0).waitCardThenShow((MifareClassic) this.$f1, (Fragment) this.$f2);
    }

    public WaitCardThenShowRunnable(Object obj, Object obj2, Object obj3) {
        this.$f0 = obj;
        this.$f1 = obj2;
        this.$f2 = obj3;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
