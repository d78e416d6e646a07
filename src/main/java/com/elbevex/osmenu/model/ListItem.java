package com.elbevex.osmenu.model;

/**
 * Plain id, name and order record. paddingLeft has no initializer, but as an int field it still
 * starts at 0.
 */
public final class ListItem {

    private int id;

    private String name;

    private int order;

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

    public final void setOrder(int order) {
        this.order = order;
    }

    public final int getOrder() {
        return order;
    }

    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }
}
