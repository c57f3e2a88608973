/*
 * Row data for AdapterTwoImageOneText: the title fills the center text, the drawable fills the
 * right image, and the selected flag picks the left icon. Items start unselected;
 * AdapterTwoImageOneText.setSelected clears every item's flag before setting one.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.graphics.drawable.Drawable;

public class ItemTwoImageOneText {

    private String titulo;
    private Drawable bandeira;
    private boolean selected = false;

    public ItemTwoImageOneText(String titulo, Drawable bandeira) {
        this.titulo = titulo;
        this.bandeira = bandeira;
    }

    public Drawable getBandeira() {
        return bandeira;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBandeira(Drawable bandeira) {
        this.bandeira = bandeira;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
