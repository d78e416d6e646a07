/*
 * Stores one group, then calls DatabaseHelper.onUpgrade from version 1 to 2 on its writable
 * database. Afterwards the group is gone, and the group, application, contact and bookmark tables
 * all answer queries for group 1 with nothing, so they exist again but empty.
 */
package com.elbevex.osmenu.database;

import static org.junit.Assert.*;

import android.content.Context;

import com.elbevex.osmenu.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An install that opens the database under a raised version: the tables are made anew. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradeDropsAllTablesThenCreatesThemOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ListItem group = new ListItem();
        group.setId(1);
        group.setName("Group");
        new GroupDao(context).insert(group);

        DatabaseHelper helper = new DatabaseHelper(context);
        // onUpgrade is called directly on the database the helper opens.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();

        assertNull(new GroupDao(context).findById(1));
        // Only a group was stored, so these three checks show that each table still answers a
        // query after the upgrade.
        assertTrue(new ApplicationDao(context).findByGroupId(1).isEmpty());
        assertTrue(new ContactDao(context).findByGroupId(1).isEmpty());
        assertTrue(new BookmarkDao(context).findByGroupId(1).isEmpty());
    }
}
