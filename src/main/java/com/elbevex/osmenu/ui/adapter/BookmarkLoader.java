package com.elbevex.osmenu.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elbevex.osmenu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the browser's bookmarks (not its history) through its content provider, ordered by title.
 * id holds the bookmark's _id, title its title and subtitle its url.
 */
public final class BookmarkLoader {
    private static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");

    public static List<MenuItem> loadBookmarks(Context context) {
        List<MenuItem> bookmarks = new ArrayList<MenuItem>();
        Cursor cursor = context.getContentResolver().query(BOOKMARKS_URI,
                new String[] { "_id", "title", "url" }, "bookmark = ?", new String[] { "1" }, "title");
        // No browser provider on the device: nothing to offer.
        if (cursor == null) {
            return bookmarks;
        }
        while (cursor.moveToNext()) {
            MenuItem item = new MenuItem();
            item.setId(cursor.getInt(0));
            item.setTitle(cursor.getString(1));
            item.setSubtitle(cursor.getString(2));
            bookmarks.add(item);
        }
        cursor.close();
        return bookmarks;
    }
}
