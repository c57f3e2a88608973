package br.com.solsaza.android.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters and formats the input text for the CEP field in the current instance of a given view.
 */
class CepWatcher implements TextWatcher {
  
  /** Internal data objects. */
  final CepEdit edit;
  
  CepWatcher(final CepEdit edit){
    this.edit = edit;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* unsed */ }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { /* unsed */ }

  @Override
  public void afterTextChanged(Editable s) {
    
    String originalValue = s.toString();
    
    // Update within settings content resulting changes to raw value.
    if (!edit.updating) {
      
      String text = originalValue.replaceAll("[^0-9]*", "");
      
      if (text.length() > 8){
        text = text.substring(0, 8);
      }
      
      int originalPosition = text.length();
      
      String newText = edit.padRight(text, 8) ;
      String str1 = newText.substring( 0 , 5 );
      String str2 = newText.substring( 5 , 8 );
      String str3 = str1 + "-" + str2;
  
      if (text.length() > 5) {
        newText = str3.trim(); 
      } else {
        newText = text ;
      }
  
      edit.updating = true;
      edit.setText(newText);

      /* Sets cursor position as near as possible to the original one. */
      int newPosition = edit.cursorPositions[originalPosition];

      edit.setSelection(newPosition);
      
    } else {
      edit.updating = false;
    }
  }

}
