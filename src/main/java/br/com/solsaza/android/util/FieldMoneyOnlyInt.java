/*
 * Text field that accepts only digit keys and rewrites its text into grouped money form through a
 * MoneyTextWatcher, which reads and sets the formatting flag here to skip its own updates.
 */
package br.com.solsaza.android.util;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class FieldMoneyOnlyInt extends EditText{
	final private DigitsKeyListener keyListener;

	public FieldMoneyOnlyInt(Context context) {
		super(context);
		keyListener = DigitsKeyListener.getInstance();
		init();      
	}

	public FieldMoneyOnlyInt(Context context, AttributeSet attrs) {
		super(context, attrs);
		keyListener = DigitsKeyListener.getInstance();
		init();
	}

	public FieldMoneyOnlyInt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keyListener = DigitsKeyListener.getInstance();
		init();
	}

	// true while the watcher itself is rewriting the text
	boolean formatting;

	/**
	 * Every constructor must call this after setting keyListener, since it installs that listener.
	 */
	private void init(){
		setKeyListener(keyListener);
		addTextChangedListener(new MoneyTextWatcher(this));
	}

}
