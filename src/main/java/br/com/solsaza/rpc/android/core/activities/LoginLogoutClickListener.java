/*
 * Bridge from a click to one held LoginActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.View;

/**
 * Forwards the click to logout on the held activity.
 */
final class LoginLogoutClickListener implements View.OnClickListener {
    /**
     * Typed as Object and cast to LoginActivity only on each click, so a wrong argument fails
     * there with ClassCastException.
     */
    private final Object $f0;

    private final void $m$0(View view) {
        ((LoginActivity) this.$f0).logout(view);
    }

    public LoginLogoutClickListener(Object obj) {
        this.$f0 = obj;
    }

    @Override
    public final void onClick(View view) {
        $m$0(view);
    }
}
