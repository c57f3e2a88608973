/*
 * Reformats the recharge amount field as the user types, taking the digits typed as cents. Each
 * change strips separators, divides by 100 and writes the currency text for the resource locale
 * back into the field, without the symbol. The watcher detaches itself around setText, and it
 * keeps lastText so that its own write is not formatted a second time.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.solsaza.rpc.android.nosso.R;

import java.text.NumberFormat;
import java.util.Locale;

final class CelularPurchaseCurrencyTextWatcher implements TextWatcher {
    final BaseCelularPurchaseFragment owner;

    CelularPurchaseCurrencyTextWatcher(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
        this.lastText = "";
    }

    /**
     * Last text this watcher wrote into the field; it starts empty.
     */
    private String lastText;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (!s.toString().equals(lastText)) {
            try {
                // Removing the watcher first keeps the setText call below from re-entering
                // onTextChanged.
                owner.rechargeValueInput.removeTextChangedListener(this);
                // Example: typing 5 after "12,34" gives "12,345". That is cleaned to "12345",
                // parsed as 12345, divided to 123.45 and, with a comma decimal locale, shown as
                // "123,45".
                String cleanString = s.toString().replaceAll("[$,.]", "");

                // A cleared field becomes "0", so it shows the zero amount instead of failing to
                // parse.
                if (cleanString.equals("")) {
                    cleanString = "0";
                }

                double parsed = Double.parseDouble(cleanString);
                String formatted =
                        NumberFormat.getCurrencyInstance(new Locale(
                                owner.getString(R.string.locale_idioma),
                                owner.getString(R.string.locale_pais))).format(
                                (parsed / 100));

                // Drops the R and $ characters and the (non-breaking) space after them, so only
                // the number stays in the field.
                formatted = formatted.replaceAll("[R$\\s\\u00A0]", "");

                lastText = formatted;

                owner.rechargeValueInput.setText(formatted);
                // The caret goes to the end, so each new digit is appended at the right.
                owner.rechargeValueInput.setSelection(formatted.length());

                owner.rechargeValueInput.addTextChangedListener(this);
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
