package com.elbevex.osmenu;

import static com.elbevex.osmenu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.elbevex.osmenu.database.BookmarkDao;
import com.elbevex.osmenu.model.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BrowserBookmarksStandIn;

/** Bookmarks from the browser's provider, their menu, adding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BookmarkDao dao = new BookmarkDao(context);
    private int newsId;

    /**
     * Inserts a row and returns the _id parsed from the returned uri. Flag 1 marks a bookmark and
     * 0 a history entry.
     */
    private int bookmark(String title, String url, int flag) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", flag);
        return (int) ContentUris.parseId(context.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), values));
    }

    @Before
    public void browserHoldsBookmarksAndHistory() {
        Robolectric.setupContentProvider(BrowserBookmarksStandIn.class, "browser");
        bookmark("Wiki", "https://wiki.example/", 1);
        // The id of News is kept because the loader uses _id as the item id, which the duplicate
        // test relies on.
        newsId = bookmark("News", "https://news.example/", 1);
        bookmark("Visited", "https://visited.example/", 0);
    }

    @Test
    public void addFromBrowserThenMenuOpensUrlAndDeleteRemovesIt() throws Exception {
        storeGroup(1, 0);
        ActivityController<AcAddBookmarks> created = createLoaded(AcAddBookmarks.class, 1, 2);
        // The loader's rows reach the list's adapter only on the UI thread.
        assertEquals(0, created.get().getListView().getAdapter().getCount());
        AcAddBookmarks add = created.start().postCreate(null).resume().visible().get();
        awaitRows(add, 2);
        // Wiki, News and Visited were inserted; Visited has flag 0, which leaves two rows.
        assertEquals(2, add.getListView().getAdapter().getCount());

        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals(add.getString(R.string.empty_bookmark), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        tick(add, 0);
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals("2" + add.getString(R.string.bookmarks_added), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        AcMenuBookmarks menu = open(AcMenuBookmarks.class, 1, 0);
        ListView list = menu.findViewById(R.id.list);
        // The two stored bookmarks plus two further rows; titles come back ordered News, Wiki.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("News", ((MenuItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Wiki", ((MenuItem) list.getAdapter().getItem(1)).getTitle());
        // Tapping Wiki views its url and closes the menu.
        shadowOf(list).performItemClick(1);
        idle();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wiki.example/", view.getDataString());
        assertTrue(menu.isFinishing());

        AcDeleteBookmarks delete = open(AcDeleteBookmarks.class, 1, 0);
        delete.findViewById(R.id.btn_delete_delete).performClick();
        assertEquals(delete.getString(R.string.empty_bookmark), ShadowToast.getTextOfLatestToast());
        // Row 0 is News, so Wiki is what remains.
        tick(delete, 0);
        delete.findViewById(R.id.btn_delete_delete).performClick();
        assertEquals("1" + delete.getString(R.string.bookmarks_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
        List<MenuItem> left = dao.findByGroupId(1);
        assertEquals(1, left.size());
        assertEquals("Wiki", left.get(0).getTitle());
    }

    @Test
    public void storedBookmarkGivesDuplicateToastWhileTheRestAreStored() throws Exception {
        storeGroup(2, 0);
        // A bookmark already stored in group 2 with the id of News makes News a duplicate when
        // both loaded rows are ticked.
        MenuItem stored = new MenuItem();
        stored.setId(newsId);
        stored.setGroupId(2);
        stored.setTitle("News");
        stored.setSubtitle("https://news.example/");
        dao.insert(stored);

        AcAddBookmarks add = open(AcAddBookmarks.class, 2, 3);
        awaitRows(add, 2);
        tick(add, 0);
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();

        // The duplicate toast names News, and the later count toast counts only Wiki. The group
        // ends up holding the earlier News plus Wiki.
        assertTrue(ShadowToast.showedToast(add.getString(R.string.duplicate_entries, "News")));
        assertEquals("1" + add.getString(R.string.bookmarks_added), ShadowToast.getTextOfLatestToast());
        assertEquals(2, dao.findByGroupId(2).size());
    }

    @Test
    public void addMoreThanFreePlacesStoresNothing() throws Exception {
        storeGroup(3, 0);
        // Passing 31 as the count leaves room for fewer than the two ticked rows, so the message
        // carries 1 and 2 and nothing is stored.
        AcAddBookmarks add = open(AcAddBookmarks.class, 3, 31);
        awaitRows(add, 2);
        tick(add, 0);
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals(add.getString(R.string.message_group_max_bookmarks, 1, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(dao.findByGroupId(3).isEmpty());
    }

    @Test
    public void menuDeleteOnEmptyGroupShowsToastAndAddOpensAddScreen() {
        storeGroup(4, 0);
        AcMenuBookmarks menu = open(AcMenuBookmarks.class, 4, 0);
        ListView list = menu.findViewById(R.id.list);
        // In an empty group, row 1 is Delete, which only shows a toast.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(menu.getString(R.string.message_group_empty_delete_bookmarks), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(list).performItemClick(0);
        idle();
        Intent add = shadowOf(menu).getNextStartedActivity();
        assertEquals(AcAddBookmarks.class.getName(), add.getComponent().getClassName());
        // The group id travels under appWidgetId, the value of
        // AppWidgetManager.EXTRA_APPWIDGET_ID.
        assertEquals(4, add.getIntExtra("appWidgetId", -1));
    }
}
