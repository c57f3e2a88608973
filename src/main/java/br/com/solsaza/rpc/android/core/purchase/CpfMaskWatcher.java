/*
 * Inserts CPF punctuation while the user types into the given field. It remembers the length
 * before each change, so separators are added only when the text grows, never on deletion.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CpfMaskWatcher implements TextWatcher {
    final EditText  editText;
    int     previousLength;
    final BaseCelularPurchaseFragment fragment;

    CpfMaskWatcher(BaseCelularPurchaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
        this.previousLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Adiciona separador de pontos.
        int currentLength = s.length();
        // Typing "123" appends "." giving length 4, and "123.456" appends another at length 7,
        // giving 8.
        if (this.previousLength < currentLength) {
            if (currentLength == 3 || currentLength == 7) {
                s.append(".");
            }
        }

        // Adiciona separador de traco.
        if (this.previousLength < currentLength && currentLength == 11) {
            // At length 11 ("123.456.789") a dash is added; appending re-enters the watcher, but
            // the new lengths 4, 8 and 12 match no rule, so it stops there.
            s.append("-");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Armazena o tamanho atual do campo para futuro acesso.
        this.previousLength = this.editText.getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
