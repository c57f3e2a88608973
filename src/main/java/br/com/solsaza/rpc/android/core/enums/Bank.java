/*
 * Fixed table of banks: each constant holds a numeric code, digit counts for agency, account,
 * verifier and check digits, '#' input masks for agency and account, two rule flags and a display
 * name. Getters expose the digit counts, the masks and the name.
 */
package br.com.solsaza.rpc.android.core.enums;

public enum Bank {

    /**
     * In every mask the number of '#' equals the matching digit count. For example, BANCOBRASIL
     * has 9 account digits, and "########-#" holds 8 + 1 = 9 '#', with a dash before the last one.
     */
    BANCOBRASIL(1, 4, 9, 1, 1, "####", "########-#", false, true, "Banco do Brasil"),
    SANTANDER(5, 4, 9, 2, 2, "####", "########-#", true, true, "Santander"),
    BRADESCO(3, 4, 8, 2, 1, "####", "#######-#", false, false, "Bradesco"),
    ITAU(4, 4, 6, 2, 2, "####","#####-#", false, false, "Itau"),
    CAIXA(2, 4, 13, 2, 2, "####", "############-#", true, true, "Caixa Econômica");

    private int bankCode;

    private int agencyDigits;
    private int accountDigits;
    private int verifierDigits;
    private int checkDigits;

    private String agencyMask;
    private String accountMask;
    private boolean hasSpecialRule;
    private boolean hasAltRule;

    private String displayName;

    Bank(int bankCode, int agencyDigits, int accountDigits, int verifierDigits, int checkDigits, String agencyMask, String accountMask, boolean hasSpecialRule, boolean hasAltRule, String displayName){

        this.bankCode = bankCode;
        this.agencyDigits = agencyDigits;
        this.accountDigits = accountDigits;

        this.verifierDigits = verifierDigits;
        this.checkDigits = checkDigits;
        this.agencyMask = agencyMask;
        this.accountMask = accountMask;
        this.hasSpecialRule = hasSpecialRule;
        this.hasAltRule = hasAltRule;
        this.displayName = displayName;
    }

    public String getDisplayName(){

        return displayName;
    }

    public int getAgencyDigits(){

        return agencyDigits;
    }

    public int getAccountDigits(){

        return accountDigits;
    }

    public String getAccountMask(){

        return accountMask;
    }

    public String getAgencyMask(){

        return agencyMask;
    }

    public int getCheckDigits(){

        return checkDigits;
    }

    public int getVerifierDigits(){

        return verifierDigits;
    }
}
