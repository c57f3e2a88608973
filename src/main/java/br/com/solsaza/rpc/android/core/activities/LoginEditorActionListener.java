/*
 * Editor action listener that hands the view, action id and key event to
 * LoginActivity.onEditorAction and returns its result, which tells the framework whether the
 * action was consumed.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    private final Object $f0;

    private final boolean $m$0(TextView textView, int i, KeyEvent keyEvent) {
        return ((LoginActivity) this.$f0).onEditorAction(textView, i, keyEvent);
    }

    public LoginEditorActionListener(Object obj) {
        this.$f0 = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return $m$0(textView, i, keyEvent);
    }
}
