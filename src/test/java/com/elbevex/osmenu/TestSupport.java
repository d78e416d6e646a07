/*
 * Shared helpers for the screen tests. storeGroup and storeApp write rows through GroupDao and
 * ApplicationDao. open and createLoaded build an activity whose intent carries the group id as
 * EXTRA_APPWIDGET_ID and a count as EXTRA_APPS_COUNT. open runs the whole setup and the looper,
 * while createLoaded stops after create, so the caller resumes it later. idle, awaitRows and tick
 * then drive the main looper and the list.
 */
package com.elbevex.osmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.AppItem;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.util.BitmapUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;

/** Shared steps of the tests: a stored group, a screen opened for it, the looper run on. */
final class TestSupport {

    static ListItem storeGroup(int id, int padding) {
        ListItem group = new ListItem();
        group.setId(id);
        // The name is derived from the id: id 3 gives "Group 3", which the widget tests expect as
        // the widget's text.
        group.setName("Group " + id);
        group.setIcon(R.drawable.bookmark_3);
        group.setPaddingLeft(padding);
        new GroupDao(RuntimeEnvironment.getApplication()).insert(group);
        return group;
    }

    static void storeApp(int groupId, String name) {
        AppItem item = new AppItem();
        item.setGroupId(groupId);
        item.setName(name);
        // Both names come from the lowercased name: "App" gives org.example.app and
        // org.example.app.Main.
        item.setPackageName("org.example." + name.toLowerCase());
        item.setActivityName("org.example." + name.toLowerCase() + ".Main");
        // A blank 4×4 bitmap converted to bytes gives the row an icon.
        item.setIcon(BitmapUtils.toBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        new ApplicationDao(RuntimeEnvironment.getApplication()).insert(item);
    }

    static <T extends Activity> T open(Class<T> screen, int groupId, int count) {
        T activity = build(screen, groupId, count).setup().get();
        idle();
        return activity;
    }

    /** Creates an Add screen and waits for its loader thread to end; the UI thread runs on later. */
    static <T extends Activity> ActivityController<T> createLoaded(Class<T> screen, int groupId, int count)
            throws InterruptedException {
        // Threads alive before create are recorded, so threads started by create can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<T> created = build(screen, groupId, count).create();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default Thread- name are joined, each for at most 5
            // seconds. If create started none, nothing is waited on.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        // The controller is returned after create only; start, resume and looper time are left to
        // the caller.
        return created;
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> screen, int groupId, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, groupId)
                .putExtra("EXTRA_APPS_COUNT", count);
        return Robolectric.buildActivity(screen, intent);
    }

    /** Runs the main looper past the animations, so their listeners have fired. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for an Add screen's loader thread to hand its rows to the list. */
    static void awaitRows(ListActivity activity, int rows) throws InterruptedException {
        // This waits up to 100 rounds of 50 ms. It ends early once the adapter holds at least the
        // requested number of rows, and after about 5 seconds otherwise, so the caller's assertion
        // reports any shortfall.
        for (int i = 0; i < 100 && activity.getListView().getAdapter().getCount() < rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final second of looper time lets animations started by the new rows finish.
        idle();
    }

    static void tick(ListActivity activity, int position) {
        // The item is clicked with no view, and the position is passed as both position and id.
        activity.getListView().performItemClick(null, position, position);
    }
}
