/*
 * Adds the date separators as the user types. It compares against the length recorded before each
 * edit, so deletions are left alone.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.text.Editable;
import android.text.TextWatcher;

// Inserts the "/" separators of a dd/MM/yyyy date while the user types.
final class DateMaskTextWatcher implements TextWatcher {
    final RegisterActivity activity;
    int lastLength;

    DateMaskTextWatcher(RegisterActivity registerActivity) {
        activity = registerActivity;
        lastLength = 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int len = editable.length();
        // Growing to length 2 or 5 appends a slash: "12" becomes "12/", and "12/05" becomes
        // "12/05/". The re-entered watcher then sees length 3 or 6, which matches no rule.
        if (lastLength < len && (len == 2 || len == 5)) {
            editable.append("/");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        lastLength = activity.dateField.getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
