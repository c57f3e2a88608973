/*
 * Reformats a FieldMoneyOnlyInt after each edit: strips non-digits, treats the number as cents and
 * writes it back with a comma before the cents and dots as thousands separators.
 */
package br.com.solsaza.android.util;

import android.text.Editable;
import android.text.TextWatcher;

class MoneyTextWatcher implements TextWatcher{
	final FieldMoneyOnlyInt editText;

	MoneyTextWatcher(FieldMoneyOnlyInt editText){
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count){}

	public void afterTextChanged(Editable s){
		String string = s.toString();

		// The setText below re-enters this method; the flag makes that pass only clear itself.
		if(!editText.formatting){
			if(string.length() < 16){
				StringBuffer buffer = new StringBuffer();
				buffer.append(string.replaceAll("[^0-9]*", ""));
				if(buffer.length() == 0)
					return;

				// Parsing drops leading zeros, e.g. 050 becomes 50, then 0,50.
				Long valueOf = Long.valueOf(buffer.toString());

				buffer.replace(0, buffer.length(), valueOf.toString());

				// 5 gives 5,00; 12345 gives 123,45; 1234567 gives 12345,67, which the separator
				// step turns into 12.345,67.
				if(buffer.length()>=3)
					buffer.insert(buffer.length()-2, ",");        
				else if(buffer.length()==1)
					buffer.append(",").append('0').append('0');
				else if(buffer.length()==2)
					buffer.insert(0, ",").insert(0, '0');

				// thousands separators
				if(buffer.length()>6){
					buffer.insert(buffer.length()-6, '.');

					if(buffer.length() > 10){
						buffer.insert(buffer.length() - 10, '.');

						if(buffer.length() > 14)
							buffer.insert(buffer.length() - 14, '.');
					}

				}

				editText.formatting = true;
				editText.setText(buffer);
				editText.setSelection(buffer.length());
			}
		}else{
			editText.formatting = false;
		}
	}
}
