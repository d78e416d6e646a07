/*
 * Drives the applications screens under Robolectric against the app's own database: the menu of a
 * stored group, the add screen fed from launcher activities registered with the shadow package
 * manager, and the delete screen. Groups and entries are written through TestSupport helpers
 * before a screen opens. Results are read back through ApplicationDao, so each test checks both
 * the toast text and what was stored. The menu's rows are the group's applications followed by Add
 * and Delete, so row counts run two above the number of stored apps.
 */
package com.elbevex.osmenu;

import static com.elbevex.osmenu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The applications menu, and adding and deleting its applications. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {
    /**
     * Reads stored applications back by group id from the same database the screens write.
     */
    private final ApplicationDao dao = new ApplicationDao(RuntimeEnvironment.getApplication());

    /**
     * Registers a launcher activity under package org.example plus the label in lower case, with
     * class org.example.Main; for Camera the package is org.example.camera. The label is set as
     * nonLocalizedLabel so it comes back unchanged as the row name.
     */
    private void installLauncherApp(String label) {
        ComponentName component = new ComponentName("org.example." + label.toLowerCase(), "org.example.Main");
        ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // Without the MAIN action and LAUNCHER category filter, a query for launcher activities
        // would not find the component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static String rowName(ListView list, int position) {
        return ((AppItem) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void menuListsAppsByNameWithStaggeredIndentsAndTapLaunchesAndCloses() {
        storeGroup(1, 1);
        storeApp(1, "Zeta");
        storeApp(1, "alpha");
        AcMenuApplications menu = open(AcMenuApplications.class, 1, 0);
        ListView list = menu.findViewById(R.id.list);

        // Two stored apps plus Add and Delete make four rows. alpha comes before Zeta, so names
        // sort without regard to case.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("alpha", rowName(list, 0));
        assertEquals("Zeta", rowName(list, 1));
        assertEquals("Add", rowName(list, 2));
        assertEquals("Delete", rowName(list, 3));
        int[] indents = new int[4];
        for (int i = 0; i < 4; i++) {
            indents[i] = ((AppItem) list.getAdapter().getItem(i)).getPaddingLeft();
        }
        // Indents grow row by row from alpha through Add and then drop at Delete.
        assertTrue(indents[0] > 0 && indents[1] > indents[0] && indents[2] > indents[1] && indents[3] < indents[2]);

        // Tapping alpha starts the component stored for it and closes the menu.
        shadowOf(list).performItemClick(0);
        idle();
        Intent launched = shadowOf(menu).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.alpha", "org.example.alpha.Main"), launched.getComponent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuAddOpensAddScreenAndDeleteOnEmptyGroupShowsToast() {
        storeGroup(2, 0);
        AcMenuApplications menu = open(AcMenuApplications.class, 2, 0);
        ListView list = menu.findViewById(R.id.list);

        // In an empty group, row 0 is Add and row 1 is Delete. Delete with nothing to delete only
        // shows a toast, starts nothing and keeps the menu open.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(menu.getString(R.string.message_group_empty_delete_applications), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        shadowOf(list).performItemClick(0);
        idle();
        Intent add = shadowOf(menu).getNextStartedActivity();
        assertEquals(AcAddApplications.class.getName(), add.getComponent().getClassName());
        // The add screen receives the group id and, as EXTRA_APPS_COUNT, the menu's row count:
        // here 2, for Add and Delete alone.
        assertEquals(2, add.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(2, add.getIntExtra("EXTRA_APPS_COUNT", -1));
    }

    @Test
    public void menuAddOnFullGroupShowsLimitAndBackClosesOnce() {
        storeGroup(3, 0);
        for (int i = 0; i < 30; i++) {
            storeApp(3, "App" + i);
        }
        AcMenuApplications menu = open(AcMenuApplications.class, 3, 0);
        ListView list = menu.findViewById(R.id.list);
        // Thirty apps plus Add and Delete make 32 rows, and row 30 is Add.
        assertEquals(32, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(30, null, list), 30, 30);
        idle();
        // A full group names the limit 32 in its message and opens no add screen.
        assertEquals(menu.getString(R.string.message_group_max_applications_add, 32), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Back is consumed, returning true, and finishes the menu.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void addShowsInitialWhileScrollingAndStoresTickedLauncherApps() throws Exception {
        storeGroup(4, 0);
        installLauncherApp("Camera");
        installLauncherApp("Browser");
        ActivityController<AcAddApplications> created = createLoaded(AcAddApplications.class, 4, 2);
        // The loader's rows reach the list's adapter only on the UI thread.
        assertEquals(0, created.get().getListView().getAdapter().getCount());
        // Completing the lifecycle lets the loader's rows arrive; awaitRows then waits for both.
        AcAddApplications add = created.start().postCreate(null).resume().visible().get();
        awaitRows(add, 2);
        assertEquals(2, add.getListView().getAdapter().getCount());

        // With the list sorted Browser, Camera, a first visible row of 1 puts Camera on top, so
        // the popup shows its initial C. After three seconds of main-looper time it is hidden
        // again.
        add.onScroll(add.getListView(), 1, 1, 2);
        assertEquals(View.VISIBLE, add.positionText.getVisibility());
        assertEquals("C", add.positionText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, add.positionText.getVisibility());

        // Adding with nothing ticked shows a toast and keeps the screen open.
        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals(add.getString(R.string.empty_application), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        tick(add, 0);
        tick(add, 1);
        // Ticking Camera a second time clears it, so only Browser is stored.
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();

        // The toast is the count followed directly by the string.
        assertEquals("1" + add.getString(R.string.applications_added), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<AppItem> stored = dao.findByGroupId(4);
        assertEquals(1, stored.size());
        assertEquals("Browser", stored.get(0).getName());
        // Package and activity come from installLauncherApp, and an icon is stored with the row.
        assertEquals("org.example.browser", stored.get(0).getPackageName());
        assertEquals("org.example.Main", stored.get(0).getActivityName());
        assertNotNull(stored.get(0).getIcon());
    }

    @Test
    public void addMoreThanFreePlacesStoresNothing() throws Exception {
        storeGroup(5, 0);
        installLauncherApp("Camera");
        installLauncherApp("Browser");
        // Passing 31 as the count leaves room for fewer than the two ticked rows. The expected
        // message therefore carries 1 and 2, the screen stays open and nothing is stored.
        AcAddApplications add = open(AcAddApplications.class, 5, 31);
        awaitRows(add, 2);
        tick(add, 0);
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();

        assertEquals(add.getString(R.string.message_group_max_applications, 1, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(dao.findByGroupId(5).isEmpty());
    }

    @Test
    public void deleteRemovesTickedApps() {
        storeGroup(6, 0);
        storeApp(6, "Alpha");
        storeApp(6, "Beta");
        AcDeleteApplications delete = open(AcDeleteApplications.class, 6, 0);

        // Deleting with nothing ticked shows a toast and keeps the screen open.
        delete.findViewById(R.id.btn_delete_delete).performClick();
        assertEquals(delete.getString(R.string.empty_application), ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());

        // Row 0 is Alpha, so ticking it leaves only Beta.
        tick(delete, 0);
        delete.findViewById(R.id.btn_delete_delete).performClick();
        assertEquals("1" + delete.getString(R.string.applications_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
        List<AppItem> left = dao.findByGroupId(6);
        assertEquals(1, left.size());
        assertEquals("Beta", left.get(0).getName());
    }
}
