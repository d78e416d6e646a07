/*
 * Plays the launcher's part through ShadowAppWidgetManager. place creates a widget of a provider
 * class, registers its provider info and opens AcConfigure for it. save enters a name, optionally
 * ticks the padding box, clicks save and returns the next activity configure started. The tests
 * check the configure result, the stored group, the widget's text and the menu its image opens.
 * Preference flags decide what follows a save: the agreement on first placement, then rating, then
 * the newsletter, then nothing.
 */
package com.elbevex.osmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Placing a widget of each kind through the configure screen; updates and removal. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * The shadow reads and drives the same widget state that the manager holds.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /** Places a widget as a launcher does and opens its configure screen. */
    private ActivityController<AcConfigure> place(Class<? extends AppWidgetProvider> kind, int[] id) {
        // The new id is written into a one-element array, so the caller can read it after place
        // returns the controller.
        id[0] = widgets.createWidget(kind, R.layout.widget_maxos_x_menu);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, kind);
        // The id gets a provider component of the given class, as a launcher's binding would give
        // it.
        widgets.putWidgetInfo(id[0], info);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, AcConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[0]);
        return Robolectric.buildActivity(AcConfigure.class, intent).setup();
    }

    private Intent save(AcConfigure configure, String name, boolean staggered) {
        ((EditText) configure.findViewById(R.id.et_group_name)).setText(name);
        if (staggered) {
            configure.findViewById(R.id.cb_group_padding).performClick();
        }
        configure.findViewById(R.id.b_save).performClick();
        // This is null when save started nothing.
        return shadowOf(configure).getNextStartedActivity();
    }

    @Test
    public void eachKindIsPlacedAfterTheAgreementAndOpensItsOwnMenu() {
        Class<?>[][] kinds = { { WidgetApplications.class, AcMenuApplications.class },
                { WidgetBookmarks.class, AcMenuBookmarks.class }, { WidgetContacts.class, AcMenuContacts.class } };
        // One array is reused, and each placement overwrites its id.
        int[] id = new int[1];
        for (Class<?>[] kind : kinds) {
            @SuppressWarnings("unchecked")
            AcConfigure configure = place((Class<? extends AppWidgetProvider>) kind[0], id).get();
            // Only the first kind goes through the agreement; accepting it there means the later
            // kinds expect none.
            Intent eula = shadowOf(configure).getNextStartedActivity();
            if (kind[0] == WidgetApplications.class) {
                // First placement: the agreement comes first; accepting it lets the screen stay.
                assertEquals(AcEULA.class.getName(), eula.getComponent().getClassName());
                Activity agreement = Robolectric.buildActivity(AcEULA.class, eula).setup().get();
                agreement.findViewById(R.id.b_eula_accept).performClick();
                // The agreement's result code is handed back to configure, as it would be on
                // return.
                shadowOf(configure).receiveResult(eula, shadowOf(agreement).getResultCode(), null);
                assertFalse(configure.isFinishing());
            } else {
                assertNull(eula);
            }

            // Passing true ticks the padding box, which is expected to be stored as paddingLeft 1.
            Intent next = save(configure, "Menu " + id[0], true);

            assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
            // The result intent carries the widget id, so the host knows which widget was
            // configured.
            assertEquals(id[0], shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            assertTrue(configure.isFinishing());
            // After a first save with no flags set, the rating screen follows.
            assertEquals(AcRateMeWith5Stars.class.getName(), next.getComponent().getClassName());
            ListItem group = new GroupDao(context).findById(id[0]);
            assertEquals("Menu " + id[0], group.getName());
            assertEquals(1, group.getPaddingLeft());

            View widget = widgets.getViewFor(id[0]);
            assertEquals("Menu " + id[0], ((TextView) widget.findViewById(R.id.appwidget_text)).getText().toString());
            widget.findViewById(R.id.appwidget_image).performClick();
            // The widget's click starts its menu from the application, so the intent is read from
            // the application's shadow.
            Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) kind[1]).getName(), menu.getComponent().getClassName());
            assertEquals(id[0], menu.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void afterRatingTheNewsletterFollowsAndThenNothing() {
        // With the agreement and rating already marked as handled, the next save leads to the
        // newsletter.
        Preferences.setFlag(context, "EXTRA_EULA_SHOW");
        Preferences.setFlag(context, "EXTRA_RATE_ME_DONT_SHOW");
        int[] id = new int[1];
        Intent next = save(place(WidgetBookmarks.class, id).get(), "News", false);
        assertEquals(AcNewspaper.class.getName(), next.getComponent().getClassName());
        // A group saved without an icon being chosen is expected to get bookmark_3.
        assertEquals(R.drawable.bookmark_3, new GroupDao(context).findById(id[0]).getIcon());

        Preferences.setFlag(context, "KEY_NEWSPAPER");
        // Once the newsletter flag is set as well, save starts nothing, and the unticked box
        // stores paddingLeft 0.
        assertNull(save(place(WidgetContacts.class, id).get(), "Quiet", false));
        assertEquals(0, new GroupDao(context).findById(id[0]).getPaddingLeft());
    }

    @Test
    public void declinedAgreementStoresNoGroup() {
        int[] id = new int[1];
        AcConfigure configure = place(WidgetApplications.class, id).get();
        Intent eula = shadowOf(configure).getNextStartedActivity();
        // Declining is passed back to configure as RESULT_CANCELED.
        shadowOf(configure).receiveResult(eula, Activity.RESULT_CANCELED, null);

        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        assertNull(new GroupDao(context).findById(id[0]));
        // The agreement flag stays unset after declining.
        assertFalse(Preferences.getFlag(context, "EXTRA_EULA_SHOW"));
    }

    @Test
    public void updateDrawsStoredGroupsAndDeleteRemovesGroupWithEntries() {
        // This widget is created without any configure screen, and its group and app are stored
        // directly.
        int id = widgets.createWidget(WidgetApplications.class, R.layout.widget_maxos_x_menu);
        TestSupport.storeGroup(id, 0);
        TestSupport.storeApp(id, "App");

        // id + 100 has no stored group; only the stored id is checked.
        new WidgetApplications().onUpdate(context, manager, new int[] { id, id + 100 });
        assertEquals("Group " + id, ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString());

        // The delete broadcast goes through onReceive, which AppWidgetProvider routes to
        // onDeleted.
        new WidgetApplications().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertNull(new GroupDao(context).findById(id));
        // Deleting the widget also removes the app rows of its group.
        assertTrue(new ApplicationDao(context).findByGroupId(id).isEmpty());
    }
}
