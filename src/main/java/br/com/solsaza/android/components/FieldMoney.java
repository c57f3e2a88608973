package br.com.solsaza.android.components;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import br.com.solsaza.android.util.StringUtils;

public class FieldMoney extends EditText{
  /** Flag to indicate if the field values are being updated. */
  boolean updating;
  /** Parsed value of the field. */
  Long value = 0L;
  /** Instance of the formatter to manipulate data. */
  private final  StringUtils formatter = StringUtils.getInstance();
  /** Custom key listener to restrict characters used when typing currency fields. */
  private final DigitsKeyListener keyListener = DigitsKeyListener.getInstance();
  
  public FieldMoney(Context context) {
    super(context);
    setup();
  }
  
  public FieldMoney(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public FieldMoney(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }
  
  private void setup() {
    setKeyListener(keyListener);
    addTextChangedListener(new MoneyWatcher(this));
  }
  
}
