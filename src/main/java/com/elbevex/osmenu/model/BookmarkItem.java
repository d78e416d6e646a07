/*
 * Carries one row for IconMenuAdapter: encoded icon bytes, an id, a name, a phone number, a
 * contact id, a group id and a left indent in pixels. getIconBitmap decodes the stored bytes into
 * a new Bitmap on each call, the same way the adapter does when it draws the row.
 */
package com.elbevex.osmenu.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BookmarkItem {

    private byte[] icon;

    private int id;

    private String name;

    private String phone;

    private long contactId;

    private int groupId;

    private int paddingLeft = 0;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public final long getContactId() {
        return contactId;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final String getName() {
        return name;
    }

    public final String getPhone() {
        return phone;
    }

    public final byte[] getIcon() {
        return icon;
    }

    public final Bitmap getIconBitmap() {
        // The icon must be set first, since its length is read. Bytes that cannot be decoded make
        // BitmapFactory return null.
        return BitmapFactory.decodeByteArray(icon, 0, icon.length);
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }
}
