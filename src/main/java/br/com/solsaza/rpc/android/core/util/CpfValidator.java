package br.com.solsaza.rpc.android.core.util;

import java.util.InputMismatchException;

public class CpfValidator
{

    /**
     * Expects exactly 11 bare digits, so a punctuated value fails the length check. Null throws
     * NullPointerException.
     */
    public static boolean isValidCpf(String CPF)
    {
        // considera-se erro CPF's formados por uma sequencia de numeros iguais
        if (CPF.equals("00000000000") || CPF.equals("11111111111")
                || CPF.equals("22222222222") || CPF.equals("33333333333")
                || CPF.equals("44444444444") || CPF.equals("55555555555")
                || CPF.equals("66666666666") || CPF.equals("77777777777")
                || CPF.equals("88888888888") || CPF.equals("99999999999")
                || (CPF.length() != 11))
            return (false);

        char dig10, dig11;
        int sm, i, r, num, weight;

        // "try" - protege o código para eventuais erros de conversao de tipo (int)
        try
        {
            // Calculo do 1o. Digito Verificador
            sm = 0;
            weight = 10;
            // The first check digit uses weights 10 down to 2 over the first nine digits.
            for (i = 0; i < 9; i++)
            {
                // converte o i-esimo caractere do CPF em um numero:
                // por exemplo, transforma o caractere '0' no inteiro 0
                // (48 eh a posicao de '0' na tabela ASCII)
                num = (int) (CPF.charAt(i) - 48);
                // A non-digit character is not rejected here. It adds its offset value like any
                // digit and normally fails the final comparison.
                sm = sm + (num * weight);
                weight = weight - 1;
            }

            // Remainders 0 and 1 give r of 11 and 10, and both map to '0'.
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig10 = '0';
            else
                dig10 = (char) (r + 48); // converte no respectivo caractere numerico

            // Calculo do 2o. Digito Verificador
            sm = 0;
            weight = 11;
            // The second check digit uses weights 11 down to 2 over the first ten digits, which
            // include the first check digit.
            for (i = 0; i < 10; i++)
            {
                num = (int) (CPF.charAt(i) - 48);
                sm = sm + (num * weight);
                weight = weight - 1;
            }

            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig11 = '0';
            else
                dig11 = (char) (r + 48);

            // Verifica se os digitos calculados conferem com os digitos informados.
            return (dig10 == CPF.charAt(9)) && (dig11 == CPF.charAt(10));

        } catch (InputMismatchException erro)
        {
            return (false);
        }
    }

}
