/*
 * Stores two groups that each hold one application, one contact and one bookmark, deletes the
 * first through GroupDao, and reads every table back. The first group's row and all three kinds of
 * entry must be gone. The second group's entries, one of each, must stay.
 */
package com.elbevex.osmenu;

import static org.junit.Assert.*;

import android.content.Context;

import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.database.BookmarkDao;
import com.elbevex.osmenu.database.ContactDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.BookmarkItem;
import com.elbevex.osmenu.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deleting a group takes its entries of every kind with it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void deletingGroupDeletesItsEntriesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // Both groups get the same entries, so only the group id tells them apart.
        for (int group = 1; group <= 2; group++) {
            TestSupport.storeGroup(group, 0);
            TestSupport.storeApp(group, "App");
            BookmarkItem contact = new BookmarkItem();
            contact.setGroupId(group);
            contact.setName("Ann");
            contact.setPhone("555");
            contact.setIcon(new byte[] { 1 });
            new ContactDao(context).insert(contact);
            MenuItem bookmark = new MenuItem();
            bookmark.setId(100 + group);
            bookmark.setGroupId(group);
            bookmark.setTitle("Site");
            bookmark.setSubtitle("http://example.org/");
            new BookmarkDao(context).insert(bookmark);
        }

        // Only GroupDao.delete is called; the entries of all three kinds must go with it.
        new GroupDao(context).delete(1);

        // findById gives null for the deleted group.
        assertNull(new GroupDao(context).findById(1));
        assertTrue(new ApplicationDao(context).findByGroupId(1).isEmpty());
        assertTrue(new ContactDao(context).findByGroupId(1).isEmpty());
        assertTrue(new BookmarkDao(context).findByGroupId(1).isEmpty());
        assertEquals(1, new ApplicationDao(context).findByGroupId(2).size());
        assertEquals(1, new ContactDao(context).findByGroupId(2).size());
        assertEquals(1, new BookmarkDao(context).findByGroupId(2).size());
    }
}
