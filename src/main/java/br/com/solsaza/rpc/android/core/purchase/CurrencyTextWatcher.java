/*
 * Formats the amount field as currency while the user types. Each change is reduced to its digits,
 * read as cents and formatted with the locale built from string resources. The result is written
 * back with the cursor at the end. The last written text is kept in current, so a callback
 * carrying that same text is ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.solsaza.rpc.android.nosso.R;

import java.text.NumberFormat;
import java.util.Locale;

final class CurrencyTextWatcher implements TextWatcher {

    final CompraBaseFragment fragment;
    private String current;

    CurrencyTextWatcher(CompraBaseFragment fragment) {
        this.fragment = fragment;
        this.current = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!s.toString().equals(this.current)) {
            try {
                // Detaching first stops setText below from re-entering this method; the watcher is
                // re-attached only after the new text and cursor position are set.
                this.fragment.campoValorRecarga.removeTextChangedListener(this);
                String digits = s.toString().replaceAll("[$,.]", "");
                if (digits.equals("")) {
                    digits = "0";
                }

                // Digits count as cents: typing '1234' parses to 1234, which is divided by 100 and
                // formatted as 12.34 in the locale's currency format.
                double value = Double.parseDouble(digits);
                // Every 'R' and '$' character is removed from the formatted string, not only a
                // leading symbol, and so is the (non-breaking) space the locale puts after it.
                String formatted = NumberFormat.getCurrencyInstance(new Locale(this.fragment.getString(R.string.locale_idioma), this.fragment.getString(R.string.locale_pais))).format(value / 100.0D).replaceAll("[R$\\s\\u00A0]", "");
                this.current = formatted;
                this.fragment.campoValorRecarga.setText(formatted);
                this.fragment.campoValorRecarga.setSelection(formatted.length());
                this.fragment.campoValorRecarga.addTextChangedListener(this);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }
}
