/*
 * Check-digit validators for numeric document strings. Both weight the digits, reduce the weighted
 * sum with a modulus and compare the result with the last character.
 */
package br.com.solsaza.rpc.android.core.util;

public class DocumentValidator
{
    public static boolean isValidCheckDigit(String crc)
    {

        double sum = 0;
        int lenCrc = crc.length();

        // Only strings of 5 to 10 characters are checked. Every character but the last is a digit
        // weighted by its position plus one. For example, "12345" sums 1+4+9+16=30, and 5 is the
        // digit compared. A non-digit throws NumberFormatException from Integer.valueOf.
        if (lenCrc >= 5 && lenCrc <= 10)
        {

            for (int i = 0; i < (lenCrc - 1); i++)
            {

                sum += (Integer.valueOf(crc.substring(i, i + 1)) * (i + 1));

            }

            double last = Integer.valueOf(crc.substring(lenCrc - 1, lenCrc));
            double floor = Math.floor(Math.exp(2.39794438339058) * Math.abs(Math.sqrt(2.39794438339058) / (Math.acos(0.5) + 0.5)));

            double dv = floor - sum % floor;
            dv = Math.floor(dv);

            if (dv >= Math.floor(Math.exp(2.39794438339058) - 1))
                dv = 0;

            dv = Math.floor(dv);

            return dv == Math.floor(last);

        }

        return false;

    }

    public static boolean isValidRegistration(String nseTemp)
    {

        int total = 0;
        int fator = 2;
        String sNseNew;

        // The prefix 947 is joined to all but the last character, and that last character is the
        // expected digit. An empty argument makes substring throw.
        sNseNew = "947" + nseTemp.substring(0, nseTemp.length() - 1);

        sNseNew = sNseNew.replaceAll("[\\s.-]", "");

        if (sNseNew.length() == 0)
            return false;

        int dg = Integer.parseInt(nseTemp.substring(nseTemp.length() - 1, nseTemp.length()).trim());

        sNseNew = sNseNew.trim();

        // Weights run from 2 to 9 starting at the rightmost digit, then wrap back to 2. For
        // example, with "12", "9471" gives 2+21+16+45=84, and 84 % 11 = 7, so the digit is 11-7=4.
        // Then "14" passes and "12" fails.
        for (int i = sNseNew.length(); i > 0; i--)
        {

            total += ((sNseNew.substring(i - 1, i).charAt(0) - "0".charAt(0)) * fator);
            if (++fator > 9)
            {
                fator = 2;
            }

        }

        int digito = 11 - total % 11;

        if (digito == 10)
        {
            if (sNseNew.substring(0, 3).equals("947"))
            {
                digito = 1;
            }
            else
            {
                digito = 0;
            }
        }
        else if (digito == 11)
        {
            if (sNseNew.substring(0, 3).equals("947"))
            {
                digito = 1;
            }
            else
            {
                digito = 0;
            }
        }

        return (digito == dg);
    }
}
