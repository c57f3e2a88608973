package br.com.solsaza.android.components;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class CepEdit extends EditText {
  
  boolean updating;
  
  /** 
   * Mapping relation between value length and cursor position, to restore it to the correct 
   * position when the text is updated. This index exactly matches the length, due to without any
   * mapping, the cursor next jump is as bad as select several symbols and simply type again. */
  int[] cursorPositions = new int[] { 0, 1, 2, 3, 4, 5, 7, 8, 9 }; 
  
  /** Custom key listener to restrict the characters typed in the field. */
  private final DigitsKeyListener keyListener = DigitsKeyListener.getInstance();
  
  public CepEdit(Context context) {
    super(context);
    setup();
  }
  
  public CepEdit(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public CepEdit(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }
  
  private void setup() {
    setKeyListener(keyListener);
    addTextChangedListener(new CepWatcher(this));
  }
  
  protected String padRight(String text, int length){
    String r = new String(text);
    for (int i = 0; i < (length - text.length()); i++){
      r = r + " ";
    }
    return r;
  }
  
}
