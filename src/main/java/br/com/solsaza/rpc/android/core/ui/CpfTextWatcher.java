package br.com.solsaza.rpc.android.core.ui;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.MaskWatcher;

/**
 * Formats a CPF as 000.000.000-00 while it is typed.
 */
public class CpfTextWatcher extends MaskWatcher
{
    public CpfTextWatcher(EditText editText)
    {
        super("###.###.###-##");
    }
}
