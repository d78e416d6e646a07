/*
 * Carries one row for AppMenuAdapter: the icon as encoded image bytes that the adapter decodes,
 * the package and activity names, a display name, an id, a group id and a left indent. Each field
 * is set on its own, with no validation.
 */
package com.elbevex.osmenu.model;

public final class AppItem {

    /**
     * Must be set before the row is drawn, because the adapter reads its length and decodes it.
     */
    private byte[] icon;

    private String packageName;

    private String activityName;

    private String name;

    private int id;

    private int groupId;

    /**
     * Left indent in pixels, applied to the row's spacer; 0 leaves the row unindented.
     */
    private int paddingLeft = 0;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final String getName() {
        return name;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final byte[] getIcon() {
        return icon;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }
}
