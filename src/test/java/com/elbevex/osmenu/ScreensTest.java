/*
 * Opens each of the fifteen listed activities with widget id 7 in the intent. After each one runs
 * a second of main-looper time, the test checks that it has a decor view and is not finishing. A
 * group with id 7 is stored first and a contacts provider is registered, so screens that read the
 * widget's group or query contacts have data to find.
 */
package com.elbevex.osmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.appwidget.AppWidgetManager;

import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.ContactsProviderStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Every screen of the app opens with its layout and resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityOpens() {
        // The provider is registered under the contacts authority before any screen opens.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        ListItem group = new ListItem();
        group.setId(7);
        group.setName("Group");
        group.setIcon(R.drawable.bookmark_3);
        // The group's id matches the EXTRA_APPWIDGET_ID of 7 that is put on every intent.
        new GroupDao(RuntimeEnvironment.getApplication()).insert(group);

        Class<?>[] screens = { AcMenuApplications.class, AcMenuBookmarks.class, AcMenuContacts.class,
                AcAddApplications.class, AcAddBookmarks.class, AcAddContacts.class,
                AcDeleteApplications.class, AcDeleteBookmarks.class, AcDeleteContacts.class,
                AcEULA.class, AcHelp.class, AcAbout.class, AcRateMeWith5Stars.class, AcNewspaper.class,
                AcConfigure.class };
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
            // The cast is unchecked because the array holds Class<?>.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            // A second of looper time lets posted work run, so a screen that finishes itself after
            // loading fails the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The simple name is the assertion message, so a failure names the screen.
            assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView());
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
