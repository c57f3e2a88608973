package br.com.solsaza.rpc.android.core.util;

import android.widget.EditText;

/**
 * CPF or CNPJ mask chosen by the digit count as the user types (see MaskUtils.applyMask).
 */
class InputMaskWatcher extends MaskWatcher
{
    InputMaskWatcher(EditText editText)
    {
        super("##.###.###/####-##");
    }

    @Override
    protected String format(String text)
    {
        return MaskUtils.applyMask(text);
    }
}
