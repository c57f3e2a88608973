/*
 * Runnable that, when run, shows the soft keyboard for a given EditText, reaching the input method
 * manager through the dialog builder's context.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

	ShowKeyboardRunnable(ReciboFragment fragment, AlertDialog.Builder builder, EditText editText) {
		super();
		this.owner = fragment;
		this.builder = builder;
		this.editText = editText;
	}

	@Override
	public void run() {
		((InputMethodManager) (builder.getContext().getSystemService("input_method")))
				.showSoftInput(editText, 0);
	}

	final ReciboFragment owner;
	final AlertDialog.Builder builder;
	final EditText editText;
}
