/*
 * Runnable that looks up the input method service by its literal name through the dialog builder's
 * context and asks it to show the soft keyboard for the held EditText, with no flags.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FalhaLogShowKeyboardTask implements Runnable {
    final FalhaLogActivity activity;
    final AlertDialog.Builder builder;
    final EditText inputField;

    FalhaLogShowKeyboardTask(FalhaLogActivity falhaLogActivity, AlertDialog.Builder builder, EditText editText) {
        this.activity = falhaLogActivity;
        this.builder = builder;
        this.inputField = editText;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.builder.getContext().getSystemService("input_method")).showSoftInput(this.inputField, 0);
    }
}
