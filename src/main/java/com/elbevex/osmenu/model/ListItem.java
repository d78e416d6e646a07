package com.elbevex.osmenu.model;

/**
 * Plain id, name and icon record. paddingLeft has no initializer, but as an int field it still
 * starts at 0.
 */
public final class ListItem {

    private int id;

    private String name;

    private int icon;

    private int paddingLeft;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final int getIcon() {
        return icon;
    }

    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }
}
