package br.com.solsaza.rpc.android.core.util;

import java.io.ByteArrayOutputStream;

/**
 * Lazily created shared instance; the class keeps no state between calls.
 */
public class HexCodec
{

    private static HexCodec instance = null;

    public static HexCodec getInstance()
    {

        if (instance == null)
        {
            instance = new HexCodec();
        }

        return instance;

    }

    /**
     * Converte um array de bytes em uma string hexadecimal.
     *
     * @param data      array de bytes.
     * @param separator separador que será utilizado entre os dados.
     * @return String em formato hexadecimal.
     */
    public String toHex(byte[] data, String separator)
    {

        if (data != null)
        {
            int length = data.length;
            return toHexWithLength(data, length, separator);
        }
        else
        {
            return "";
        }
    }

    /**
     * Converte um array de bytes em uma string hexadecimal.
     *
     * @param data      array de bytes.
     * @param length    quantidade de bytes a converter.
     * @param separator separador que será utilizado entre os dados.
     * @return String em formato hexadecimal.
     */
    public String toHexWithLength(byte[] data, int length, String separator)
    {

        StringBuilder sb = new StringBuilder();

        if (data != null)
        {

            // length must not exceed data.length, or indexing throws.
            for (int n = 0; n < length; n++)
            {
                // OR with 0x100 forces three hex digits so substring(1) keeps the leading zero.
                // Byte 0x0A becomes "10a", then "0a".
                sb.append(Integer.toHexString(data[n] & 0xFF | 0x100).substring(1)).append(separator);
            }
        }

        // Removes the separator appended after the last byte, so {0x01, 0x02} with ":" gives
        // "01:02".
        if (sb.length() >= separator.length())
        {
            sb.delete(sb.length() - separator.length(), sb.length());
        }

        return sb.toString();
    }


    /**
     * Converte uma string em um array de Bytes.
     *
     * @param data String que possui os dados e sem separadores entre eles.
     * @return array de bytes.
     */
    public byte[] fromHex(String data)
    {

        // Null or odd-length input throws, and a non-hex pair throws NumberFormatException. An
        // empty string gives an empty array.
        if (data == null || (data.length() % 2) != 0)
        {
            throw new RuntimeException("Invalid Argument");
        }

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

        for (int n = 0; n < data.length(); n += 2)
        {

            String current = data.substring(n, n + 2);
            int byteData = Integer.valueOf(current, 16);

            byteArray.write((byte) byteData);

        }

        return byteArray.toByteArray();

    }

    /**
     * Replaces each listed accented letter with the letter at the same index in rawText, so both
     * strings must stay aligned. Null returns null.
     */
    public String removeAccents(String source)
    {

        StringBuilder s = new StringBuilder();

        if (source != null)
        {

            for (int n = 0; n < source.length(); n++)
            {

                char c = source.charAt(n);

                String accents = "\u00E1\u00E9\u00ED\u00F3\u00FA\u00E0\u00E8\u00EC\u00F2\u00F9\u00E2\u00EA\u00EE\u00F4\u00FB\u00E3\u00F5\u00E7\u00C1\u00C9\u00CD\u00D3\u00DA\u00C0\u00C8\u00CC\u00D2\u00D9\u00C2\u00CA\u00CE\u00D4\u00DB\u00C3\u00D5\u00C7";
                String rawText = "aeiouaeiouaeiouaocAEIOUAEIOUAEIOUAOC";
                int index;

                index = accents.indexOf(c);

                if (index > -1)
                {

                    c = rawText.charAt(index);

                }

                s.append(c);

            }

        }
        else
        {
            return source;
        }

        return s.toString();
    }

}
