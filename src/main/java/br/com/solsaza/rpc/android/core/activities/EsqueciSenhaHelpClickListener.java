/*
 * Bridge from a click to one held EsqueciSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.View;

/**
 * Forwards the click to showHelpMessage on the held activity.
 */
final class EsqueciSenhaHelpClickListener implements View.OnClickListener {
    /**
     * Typed as Object and cast to EsqueciSenhaActivity only on each click, so a wrong argument
     * fails there with ClassCastException.
     */
    private final Object $f0;

    private final void $m$0(View view) {
        ((EsqueciSenhaActivity) this.$f0).showHelpMessage(view);
    }

    public EsqueciSenhaHelpClickListener(Object obj) {
        this.$f0 = obj;
    }

    @Override
    public final void onClick(View view) {
        $m$0(view);
    }
}
