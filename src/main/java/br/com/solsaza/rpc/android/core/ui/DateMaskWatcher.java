/*
 * Checks an EditText meant to hold a two-digit month, a slash and a two-digit year, and stores the
 * outcome as a Boolean tag on that EditText. The tag is true right after the slash is added
 * automatically or when the five-character text is a valid date. Otherwise it is false.
 */
package br.com.solsaza.rpc.android.core.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

public class DateMaskWatcher implements TextWatcher
{

    /**
     * This is the field whose tag gets written. Calling setText on it fires this watcher again.
     */
    private EditText editText;

    public DateMaskWatcher(EditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        String text = charSequence.toString();
        int status = 1;

        // The check on before == 0 limits this to insertions. Deleting back to two characters does
        // not add the slash again.
        if (text.length() == 2 && before == 0)
        {
            status = 0;

            try
            {
                if (Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= 12)
                {
                    status = 1;
                    text = text + "/";

                    // setText calls this watcher again with the three-character text, and that
                    // inner call sets the tag to false. Once it returns, this outer call sets the
                    // tag to true.
                    editText.setText(text);
                    editText.setSelection(text.length());

                }
            } catch (NumberFormatException e)
            {

            }

        }
        else if (text.length() == 5)
        {
            String month = text.substring(0, 2);
            String year = text.substring(3);
            status = 0;

            // The year part is compared with the last two digits of the current year, so any lower
            // two-digit year fails. A month or year that is not a number leaves status at 0.
            int todayYear = Calendar.getInstance().get(Calendar.YEAR);
            int todatYearTwoDigits = todayYear % 100;

            try
            {

                if (Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12
                        && Integer.parseInt(year) >= todatYearTwoDigits)
                {
                    status = 1;
                }
            } catch (NumberFormatException e)
            {

            }

        }
        else if (text.length() == 5)
        {
            // Not reached: every five-character text has its month and year checked above.
            status = 1;
        }
        else
        {
            status = 0;
        }

        if (status == 0)
            editText.setTag(false);
        else
            editText.setTag(true);

    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

}
