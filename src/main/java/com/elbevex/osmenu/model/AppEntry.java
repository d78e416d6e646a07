/*
 * Holds an app's package name, activity name, label and Drawable icon, with plain getters and
 * setters and no checks. Every field stays null until it is set. Unlike AppItem, the icon is kept
 * as a Drawable rather than as encoded bytes.
 */
package com.elbevex.osmenu.model;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    private String packageName;

    private String activityName;

    private String label;

    private Drawable icon;

    public final String getPackageName() {

        return packageName;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Drawable getIcon() {
        return icon;
    }
}
