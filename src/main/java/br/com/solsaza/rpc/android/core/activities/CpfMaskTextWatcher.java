/*
 * Adds the CPF separators as the user types. It compares against the length recorded before each
 * edit, so a deletion is told apart from a keystroke.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.text.Editable;
import android.text.TextWatcher;

// Formats the CPF as 000.000.000-00 while the user types.
final class CpfMaskTextWatcher implements TextWatcher {
    final RegisterActivity activity;
    /**
     * Field length just before the current edit, filled in by beforeTextChanged.
     */
    int lastLength;

    CpfMaskTextWatcher(RegisterActivity registerActivity) {
        activity = registerActivity;
        lastLength = 0;
    }

    public void afterTextChanged(Editable editable) {
        int len = editable.length();

        // Appends only when the text grew, so deleting back over a dot does not re-add it. For
        // example, typing the third digit gives length 3 and "123.". The append re-fires the
        // watcher at length 4, which matches no rule.
        if (lastLength < len && (len == 3 || len == 7)) {
            editable.append(".");
        }

        if (lastLength < len && len == 11) {
            editable.append("-");
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        lastLength = activity.cpfField.getText().toString().length();
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
