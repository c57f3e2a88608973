/*
 * Editor-action handler that, for one action id, scrolls the registration form to its end and
 * moves focus to the password confirmation field.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class FocusNextEditorListener implements TextView.OnEditorActionListener {
    final RegisterActivity activity;

    FocusNextEditorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public boolean onEditorAction(TextView editText, int actionId, KeyEvent keyEvent) {
        // Other actions return false, which leaves them to the default handling; the matched
        // action returns true to mark it consumed.
        if (actionId!= 5) {
            return false;
        }
        else {
            activity.scrollView.fullScroll(130);
            activity.passwordConfirmationField.requestFocus();
            return true;
        }
    }
}
