/*
 * Each constant stores a level and a label, but the enum offers no accessor or toString override
 * for either.
 */
package br.com.solsaza.rpc.android.core.enums;

public enum Periodicity {

    INFRA_ESTRUTURA(0, "Diário"),
    NEGOCIO(1, "Semanal"),
    TRANSIT(2, "embryo")
    ;

    private int level;
    private String label;

    Periodicity(int level, String label){
        this.level = level;
        this.label = label;
    }
}
