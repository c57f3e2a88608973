package br.com.solsaza.rpc.android.core.util;

public class CpfCnpjUtil
{

    /**
     * Tells a CNPJ from a CPF by its digit count, ignoring punctuation: 14 digits is a CNPJ.
     * Null is not a CNPJ.
     */
    public static boolean isCnpj(String documento)
    {
        return documento != null && MaskUtils.digitsOnly(documento).length() == 14;
    }
}
