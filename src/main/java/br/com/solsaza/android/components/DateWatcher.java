/*
 * Reformats the DataEdit text after each edit as digit groups of two, two and four separated by
 * slashes, then puts the cursor after the last digit. It shares the field's updating flag so that
 * its own setText call is not formatted a second time.
 */
package br.com.solsaza.android.components;

import android.text.Editable;
import android.text.TextWatcher;

class DateWatcher implements TextWatcher {
  
  final DataEdit edit;
  
  DateWatcher(DataEdit edit){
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
      
      // Strips every non-digit, including slashes inserted by an earlier pass, so formatting
      // always starts from the raw digits.
      String text = originalValue.replaceAll("[^0-9]*", "");
      
      if (text.length() > 8){
        text = text.substring(0, 8);
      }
      
      // The digit count indexes cursorPositions. For example, "1234" pads to "1234    ", gives
      // "12/34", and index 4 maps to cursor 5, the end of "12/34".
      int originalPosition = text.length();
      
      String newText = edit.padRight(text, 8) ;
      String str1 = newText.substring( 0 , 2 );
      String str2 = newText.substring( 2 , 4 );
      String str3 = newText.substring( 4 , 8 );
      String str4 = str1 + "/" + str2 + "/" + str3;
  
      if (text.length() > 2) {
        if (text.length() <= 2 || text.length() > 4) {
          newText = str4; 
        } else {
          newText = str1 + "/" + str2;
        }
      } else {
        newText = str1;
      }
      // Trimming drops the padding spaces, so "12345" becomes "12/34/5".
      newText = newText.trim();
  
      // setText fires this watcher again, so the flag is raised first; that nested call takes the
      // else branch and clears it.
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
