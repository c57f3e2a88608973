/*
 * Formats digit strings with '#' patterns. applyMask keeps only the digits and picks the 11-digit
 * pattern, or the 14-digit one above 11 digits. It then fills each '#' with the next digit.
 */
package br.com.solsaza.rpc.android.core.util;

import android.text.TextWatcher;
import android.widget.EditText;

public abstract class MaskUtils
{
    public static TextWatcher createMaskWatcher(EditText mask)
    {
        return new InputMaskWatcher(mask);
    }

    public static String applyMask(String string)
    {

        String onlyNumbers = digitsOnly(string);

        String mask = getMask(onlyNumbers);

        switch (onlyNumbers.length())
        {
            case 11:
                mask = "###.###.###-##";
                break;
            case 14:
                mask = "##.###.###/####-##";
                break;
        }

        char[] maskAsChar = mask.toCharArray();
        String finalString = "";
        int cont = 0;

        for (char maskChar : maskAsChar)
        {

            // Literal mask characters are copied only when there is at least one digit.
            if (maskChar != '#' && onlyNumbers.length() > "".length() || maskChar != '#' && onlyNumbers.length() < "".length() && onlyNumbers.length() != cont)
            {

                finalString += maskChar;

            }
            else
            {

                try
                {

                    // When the digits run out, charAt throws and the text built so far is
                    // returned. For example, "1234" gives "123.4", and an input with no digits
                    // gives an empty string.
                    finalString += onlyNumbers.charAt(cont);
                    cont++;

                } catch (Exception e)
                {

                    return finalString;

                }

            }

        }

        return finalString;
    }

    static String getMask(String onlyNumbers)
    {

        return (onlyNumbers.length() > 11) ? "##.###.###/####-##" : "###.###.###-##";
    }

    public static String digitsOnly(String string)
    {
        return string.replaceAll("[^0-9]*", "");
    }
}
