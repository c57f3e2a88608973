package br.com.solsaza.android.components;

import android.text.Editable;
import android.text.TextWatcher;

/** Custom text watch to format and restored cursor after a value change. */
class MoneyWatcher implements TextWatcher{
  
  final FieldMoney edit;
  
  MoneyWatcher(FieldMoney edit){
    this.edit = edit;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* unsed */ }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { /* unsed */ }

  @Override
  public void afterTextChanged(Editable editable) {
    
    String originalValue = editable.toString();
    
    // Update within settings content resulting changes to raw value.
    if (!edit.updating) {
      
      if (originalValue.length() < 16){
        StringBuffer value = new StringBuffer();
        value.append(originalValue.replaceAll("[^0-9]*", ""));
        if (value.length() == 0){
          value.append('0');
        }
        
        // Parse input text and apply correct format.
        
        // Parses the original text input.
        edit.value = Long.valueOf(value.toString());
        
        // Replace the text.
        value.replace(0, value.length(), edit.value.toString());
        
        if (value.length() >= 3){
          // Adds a comma before the last two digits to mark decimal.
          value.insert(value.length() - 2, ",");
        } else if (value.length() == 1){
          value.insert(0, "0").insert(0, ",").insert(0, "0");
        } else if (value.length() == 2){
          value.insert(0, ",").insert(0, "0");
        }
        
        if (value.length() > 6){
          value.insert(value.length() - 6, '.');
          
          if (value.length() > 10){
            value.insert(value.length() - 10, '.');
            
            if (value.length() > 14){
              value.insert(value.length() - 14, '.');
            }
          }
        }
        
        edit.updating = true;
        edit.setText(value);
        edit.setSelection(value.length());
      }
    } else {
      edit.updating = false;
    }
  }

}
