/*
 * Fare kinds whose toString returns the label, so string conversion yields the label rather than
 * the constant name. TEMPORAL and PASSE_COMUM share level 1.
 */
package br.com.solsaza.rpc.android.core.enums;

public enum FareType {

    MONETARIO(0, "Monetário"),
    TEMPORAL(1, "Temporal"),
    PASSE_COMUM(1, "Passe Comum"),
    ESTUDANTE(2, "Estudante");

    private int fareLevel;
    private String label;

    FareType(int fareLevel, String label){

        this.fareLevel = fareLevel;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
