/*
 * Mutable holder for one displayable entry, with a title, a Bitmap icon, a label, and selected and
 * enabled flags, each read and written through its getter and setter. The no-arg constructor
 * leaves the text fields and icon null and both flags false. toString returns the label, so any
 * string-based rendering shows the label, and null when none was set.
 */
package br.com.solsaza.rpc.android.core.database;

import android.graphics.Bitmap;

public class NotificationItem {

    private String title;
    private Bitmap icon;
    private boolean selected;
    private boolean enabled;
    private String label;
    public NotificationItem() {
        super();
    }

    public NotificationItem(final String label) {
        this.label = label;
    }

    public String getTitle() {
        return this.title;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setIcon(final Bitmap icon) {
        this.icon = icon;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
