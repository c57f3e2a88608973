/*
 * Phone operators, each with an integer code and a name read through getters. Codes are not
 * consecutive (NEXTEL is 16), so they do not match ordinal positions.
 */
package br.com.solsaza.rpc.android.core.enums;

/**
 * Enumeração das operadoras de telefonia.
 */
public enum PhoneOperator {

    VIVO(1, "Vivo"),
    CLARO(2, "Claro"),
    OI(3, "Oi"),
    TIM(4, "Tim"),
    NEXTEL(16, "Nextel"),
    ;


    private int operatorCode;
    private String operatorName;

    PhoneOperator(int operatorCode, String operatorName){

        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
    }

    public int getOperatorCode(){

        return operatorCode;

    }

    public String getOperatorName(){

        return operatorName;
    }


}
