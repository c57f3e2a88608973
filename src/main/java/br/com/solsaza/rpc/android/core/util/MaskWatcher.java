package br.com.solsaza.rpc.android.core.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the text of the field it watches with a mask in which '#' stands for one typed
 * character and every other character is a separator, e.g. "########-#". The text is rewritten
 * only while it grows, so deleting a separator is not undone.
 */
public class MaskWatcher implements TextWatcher
{
    private final String mask;
    private boolean updating;
    private int previousLength;

    public MaskWatcher(String mask)
    {
        this.mask = mask;
    }

    /**
     * The watcher is returned, not attached: the caller adds it to the field (and removes it when
     * the mask changes).
     */
    public static MaskWatcher create(String mask, EditText editText)
    {
        return new MaskWatcher(mask);
    }

    /**
     * Removes the separators a mask can insert (". - / ( ) ," and spaces).
     */
    public static String unmask(String text)
    {
        return text.replaceAll("[.\\-/(),\\s]", "");
    }

    /**
     * Places the characters of text, unmasked, into the mask. A separator is written only when a
     * character follows it; characters beyond the mask are dropped.
     */
    protected String format(String text)
    {
        String raw = unmask(text);
        StringBuilder formatted = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < mask.length() && pos < raw.length(); i++)
        {
            char m = mask.charAt(i);
            if (m == '#')
            {
                formatted.append(raw.charAt(pos++));
            }
            else
            {
                formatted.append(m);
            }
        }
        return formatted.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The replace below calls this watcher again; the flag makes that nested call return.
        if (updating || s.length() <= previousLength)
        {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString()))
        {
            updating = true;
            s.replace(0, s.length(), formatted);
            updating = false;
        }
    }
}
