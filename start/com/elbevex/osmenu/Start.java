/*
 * Seeds a bookmarks provider and a contacts provider with one bookmark and one contact that has a
 * phone number. Then, for each of the three widget kinds, it places a widget, opens AcConfigure,
 * accepts the agreement when configure starts it, names the group and saves. It prints the
 * widget's text, taps its image, builds the menu activity named by the started intent and prints
 * the name on every row. Everything goes to standard out and nothing is asserted.
 */
package com.elbevex.osmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import standin.BrowserBookmarksStandIn;
import standin.ContactsProviderStandIn;

/**
 * Starts the app under Robolectric as a home screen does: places a widget of each kind through
 * the configure screen, taps it and prints the widget's text and the rows of the menu it opens.
 * Run by name: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The device's browser bookmarks and contacts, as stand-in providers with a few entries.
        Robolectric.setupContentProvider(BrowserBookmarksStandIn.class, "browser");
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        ContentValues bookmark = new ContentValues();
        bookmark.put("title", "Example");
        bookmark.put("url", "https://example.org/");
        // A bookmark value of 1 marks the row as a bookmark.
        bookmark.put("bookmark", 1);
        context.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), bookmark);
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, "Ann");
        ContentValues phone = new ContentValues();
        // insert returns the contact's uri with its id appended; parseId extracts that id to link
        // the phone row. This makes has_phone_number 1 in the contacts provider.
        phone.put(Phone.CONTACT_ID, ContentUris.parseId(context.getContentResolver().insert(Contacts.CONTENT_URI, contact)));
        phone.put(Phone.NUMBER, "555-0101");
        context.getContentResolver().insert(Phone.CONTENT_URI, phone);

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
        Class<?>[] kinds = { WidgetApplications.class, WidgetBookmarks.class, WidgetContacts.class };
        for (Class<?> kind : kinds) {
            @SuppressWarnings("unchecked")
            int id = host.createWidget((Class<? extends AppWidgetProvider>) kind, R.layout.widget_maxos_x_menu);
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context, kind);
            host.putWidgetInfo(id, info);

            Intent configureIntent = new Intent(context, AcConfigure.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            Activity configure = Robolectric.buildActivity(AcConfigure.class, configureIntent).setup().get();
            Intent eula = shadowOf(configure).getNextStartedActivity();
            // The agreement is expected only on the first placement, so later kinds skip this.
            if (eula != null) {
                Activity agreement = Robolectric.buildActivity(AcEULA.class, eula).setup().get();
                agreement.findViewById(R.id.b_eula_accept).performClick();
                shadowOf(configure).receiveResult(eula, shadowOf(agreement).getResultCode(), null);
            }
            ((EditText) configure.findViewById(R.id.et_group_name)).setText("My " + kind.getSimpleName().substring(6));
            configure.findViewById(R.id.b_save).performClick();

            View widget = host.getViewFor(id);
            System.out.println("widget " + id + ": " + ((TextView) widget.findViewById(R.id.appwidget_text)).getText());
            widget.findViewById(R.id.appwidget_image).performClick();
            // The widget's click starts from the application, so the intent is read from its
            // shadow.
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity menu = Robolectric.buildActivity(menuClass(tap), tap).setup().get();
            // A second of looper time lets the menu load its rows before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ListView list = menu.findViewById(R.id.list);
            System.out.println("  " + menu.getClass().getSimpleName() + ":");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Passing no view to reuse makes the adapter build a fresh row for each position.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("    " + ((TextView) row.findViewById(R.id.tv_application_name)).getText());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> menuClass(Intent tap) {
        try {
            return (Class<? extends Activity>) Class.forName(tap.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
