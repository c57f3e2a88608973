/*
 * Holds one grid cell's data: a main icon, an auxiliary icon, an integer id, and selected and
 * inactive flags. Every constructor starts the item unselected. Only the four-argument constructor
 * sets the auxiliary icon and the inactive flag; with the other constructors they stay null and
 * false. The auxiliary icon has no setter, so it is fixed at construction.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.graphics.drawable.Drawable;

public class ItemAdapterImageSelectGridView {

    private Drawable icon;
    private Drawable auxIcon;

    private int idItem;
    private boolean selected;
    private boolean inactive;

    public ItemAdapterImageSelectGridView(Drawable icon) {
        this.icon = icon;
        this.selected = false;
    }

    public ItemAdapterImageSelectGridView(Drawable icon, int idItem) {
        this.icon = icon;
        this.selected = false;
        this.idItem = idItem;
    }

    public ItemAdapterImageSelectGridView(Drawable icon, Drawable auxicon, int idItem, boolean inactive) {
        this.auxIcon = auxicon;
        this.icon = icon;
        this.selected = false;
        this.idItem = idItem;
        this.inactive = inactive;
    }

    public Drawable getAuxIcon() {
        return auxIcon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIdItem() {
        return idItem;
    }

    public boolean isInactive() {
        return inactive;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
