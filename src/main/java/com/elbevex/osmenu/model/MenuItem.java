package com.elbevex.osmenu.model;

/**
 * One entry in the action menu. The id and group id stay -1 until they are set, and paddingLeft
 * stays 0, so an unset row has no indent.
 */
public final class MenuItem {
    private int id = -1;
    private int groupId = -1;
    private String title;
    private String subtitle;
    private int paddingLeft = 0;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Prints every field, one per line, to standard output, followed by a dashed separator line.
     */
    public final void dump() {
        System.out.println(id);
        System.out.println(groupId);
        System.out.println(title);
        System.out.println(subtitle);
        System.out.println(paddingLeft);
        System.out.println("-----------------------------");
    }
}
