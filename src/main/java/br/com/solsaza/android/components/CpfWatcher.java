package br.com.solsaza.android.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters and formats the input text for the CPF field in the current instance of a given view.
 */
class CpfWatcher implements TextWatcher {
  
  /** Internal data objects. */
  final CpfEdit edit;
  
  CpfWatcher(final CpfEdit edit){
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
      
      if (text.length() > 11){
        text = text.substring(0, 11);
      }
      
      int originalPosition = text.length();
      
      String newText = edit.padRight(text, 11) ;
      String str1 = newText.substring( 0 , 3 );
      String str2 = newText.substring( 3 , 6 );
      String str3 = newText.substring( 6 , 9 );
      String str4 = newText.substring( 9 , 11 );
  
      if (text.length() > 3) {
        if (text.length() <= 3 || text.length() > 6) {
          if (text.length() <= 6 || text.length() > 9) {
            newText = str1 + "." + str2 + "." + str3 + "-" + str4; 
          } else {
            newText = str1 + "." + str2 + "." + str3;
          }
        } else {
          newText = str1 + "." + str2;
        }
      } else {
        newText = str1;
      }
      
      
      
      newText = newText.replaceAll("\\s+$", "");
      
      edit.updating = true;
      edit.setText(newText);

      /* Sets cursor position as near as possible to the original one. */
      int newPosition = Math.min(edit.cursorPositions[originalPosition], newText.length());

      edit.setSelection(newPosition);

    } else {
      edit.updating = false;
    }
  }

}
