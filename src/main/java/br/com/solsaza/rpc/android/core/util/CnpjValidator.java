package br.com.solsaza.rpc.android.core.util;

public class CnpjValidator
{

    /**
     * Expects exactly 14 bare digits; the last two are the mod-11 check digits over the first 12
     * and 13 digits, with weights 2 to 9 repeated from the right.
     */
    public static boolean isValidCnpj(String cnpj)
    {
        if (cnpj == null || !cnpj.matches("[0-9]{14}"))
            return false;

        // Uma sequencia de numeros iguais passa no calculo, mas nao e um CNPJ.
        if (cnpj.matches("(\\d)\\1{13}"))
            return false;

        return digito(cnpj, 12) == cnpj.charAt(12) && digito(cnpj, 13) == cnpj.charAt(13);
    }

    private static char digito(String cnpj, int tamanho)
    {
        int soma = 0;
        int peso = 2;
        for (int i = tamanho - 1; i >= 0; i--)
        {
            soma += (cnpj.charAt(i) - '0') * peso;
            peso = (peso == 9) ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return (char) ('0' + ((resto < 2) ? 0 : 11 - resto));
    }
}
