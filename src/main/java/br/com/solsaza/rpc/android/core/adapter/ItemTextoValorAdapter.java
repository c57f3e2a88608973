/*
 * Pairs a text value with a selected flag; the constructor's texto argument is stored as valor,
 * and both fields can be changed later.
 */
package br.com.solsaza.rpc.android.core.adapter;

public class ItemTextoValorAdapter {

    private String valor;
    private boolean selected;

    public ItemTextoValorAdapter(String texto, boolean selected) {
        this.valor = texto;
        this.selected = selected;
    }

    public String getValor() {
        return valor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
