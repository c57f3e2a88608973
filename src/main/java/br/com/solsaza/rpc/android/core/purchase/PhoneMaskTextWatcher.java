/*
 * Masks input as ###.###.###-## while typing forward. beforeTextChanged records the old length,
 * and afterTextChanged appends a separator when the new length reaches a boundary.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class PhoneMaskTextWatcher implements TextWatcher {

    final CompraBaseFragment fragment;
    final EditText editText;
    int previousLength;

    PhoneMaskTextWatcher(CompraBaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
        this.previousLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Inserts separators only while typing forward
        if (this.previousLength < length && (length == 3 || length == 7)) {
            s.append(".");
        }

        if (this.previousLength < length && length == 11) {
            s.append("-");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousLength = this.editText.getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
