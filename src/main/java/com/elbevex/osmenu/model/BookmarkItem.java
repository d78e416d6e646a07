package com.elbevex.osmenu.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bookmark row data. The icon holds encoded image bytes, and paddingLeft is the row indent used by
 * IconMenuAdapter, which is 0 unless set.
 */
public final class BookmarkItem {

    private byte[] icon;

    private int id;

    private String name;

    private String packageName;

    private long timestamp;

    private int order;

    private int paddingLeft = 0;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final byte[] getIcon() {
        return icon;
    }

    /**
     * Decodes the bytes again on each call, so every call returns a new Bitmap. A null icon
     * throws, and bytes BitmapFactory cannot read give null.
     */
    public final Bitmap getIconBitmap() {
        return BitmapFactory.decodeByteArray(icon, 0, icon.length);
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }
}
