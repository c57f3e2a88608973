package br.com.solsaza.rpc.android.core.ui;

import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.MaskUtils;
import br.com.solsaza.rpc.android.core.util.MaskWatcher;

/**
 * Keeps a mobile number as bare digits, area code included, at most 11: the phone checks expect
 * exactly 11 digits in the field, so pasted punctuation such as "(11) 98765-4321" is dropped.
 */
public class PhoneTextWatcher extends MaskWatcher
{
    public PhoneTextWatcher(EditText editText)
    {
        super("###########");
    }

    @Override
    protected String format(String text)
    {
        return super.format(MaskUtils.digitsOnly(text));
    }
}
