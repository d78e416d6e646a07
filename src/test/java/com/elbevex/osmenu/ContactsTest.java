/*
 * Exercises the contact screens against a provider registered under com.android.contacts, the
 * ContactsContract authority, so Contacts.CONTENT_URI and Phone.CONTENT_URI reach it. Each test
 * starts with Bob holding one number, Nobody holding none and Ann holding two, and the add screen
 * offers one row per number. Chosen rows are stored through ContactDao with name, number, contact
 * id and a picture. The menu turns a stored row into a call, and a long press offers viewing the
 * contact, sending an SMS and resetting the picture.
 */
package com.elbevex.osmenu;

import static com.elbevex.osmenu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import com.elbevex.osmenu.database.ContactDao;
import com.elbevex.osmenu.model.BookmarkItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.ContactsProviderStandIn;

/** Contacts from the contacts provider, their menu and options, adding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContactDao dao = new ContactDao(context);
    private long ann;

    /**
     * Inserts a contact, then one phone row per number tied to it by CONTACT_ID, and returns the
     * contact's id.
     */
    private long contact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        long id = ContentUris.parseId(context.getContentResolver().insert(Contacts.CONTENT_URI, values));
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            phone.put(Phone.NUMBER, number);
            context.getContentResolver().insert(Phone.CONTENT_URI, phone);
        }
        return id;
    }

    @Before
    public void deviceHoldsContacts() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        contact("Bob", "555-0200");
        contact("Nobody");
        // Ann's id is kept to check the stored contact id and the uri of the view intent.
        ann = contact("Ann", "555-0101", "555-0102");
    }

    @Test
    public void addGivesARowPerNumberThenMenuCallsAndDeleteRemoves() throws Exception {
        storeGroup(1, 0);
        ActivityController<AcAddContacts> created = createLoaded(AcAddContacts.class, 1, 2);
        // The loader's rows reach the list's adapter only on the UI thread.
        assertEquals(0, created.get().getListView().getAdapter().getCount());
        AcAddContacts add = created.start().postCreate(null).resume().visible().get();
        // There are three rows, Ann's two numbers and Bob's one; Nobody has no number and gets no
        // row.
        awaitRows(add, 3);
        assertEquals(3, add.getListView().getAdapter().getCount());

        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals(add.getString(R.string.empty_contact), ShadowToast.getTextOfLatestToast());
        tick(add, 0);
        // Rows 0 and 2 are Ann with 555-0101 and Bob, so Ann's second number is left out.
        tick(add, 2);
        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals("2" + add.getString(R.string.contacts_added), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<BookmarkItem> stored = dao.findByGroupId(1);
        assertEquals("Ann", stored.get(0).getName());
        assertEquals("555-0101", stored.get(0).getPhone());
        assertEquals(ann, stored.get(0).getContactId());
        assertEquals("Bob", stored.get(1).getName());
        // Bob's stored row carries a picture that decodes to a bitmap.
        assertNotNull(stored.get(1).getIconBitmap());

        ListView list = open(AcMenuContacts.class, 1, 0).findViewById(R.id.list);
        // The two stored contacts plus two further rows.
        assertEquals(4, list.getAdapter().getCount());
        // Tapping Ann dials her stored number.
        shadowOf(list).performItemClick(0);
        idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0101", call.getDataString());

        AcDeleteContacts delete = open(AcDeleteContacts.class, 1, 0);
        // Row 0 is Ann, so Bob remains.
        tick(delete, 0);
        delete.findViewById(R.id.btn_delete_delete).performClick();
        assertEquals("1" + delete.getString(R.string.contacts_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
        assertEquals("Bob", ((BookmarkItem) dao.findByGroupId(1).get(0)).getName());
    }

    @Test
    public void addMoreThanFreePlacesStoresNothing() throws Exception {
        storeGroup(2, 0);
        // Passing 31 as the count leaves room for fewer than the two ticked rows, so the message
        // carries 1 and 2 and nothing is stored.
        AcAddContacts add = open(AcAddContacts.class, 2, 31);
        awaitRows(add, 3);
        tick(add, 0);
        tick(add, 1);
        add.findViewById(R.id.btn_luncher_add).performClick();
        assertEquals(add.getString(R.string.message_group_max_contacts, 1, 2), ShadowToast.getTextOfLatestToast());
        assertTrue(dao.findByGroupId(2).isEmpty());
    }

    /**
     * Calls the long-click listener directly with the row's child view. It returns the newest
     * alert dialog, or null when none has been shown.
     */
    private AlertDialog longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void longPressOptionsViewSmsAndResetPicture() {
        storeGroup(3, 0);
        BookmarkItem item = new BookmarkItem();
        item.setGroupId(3);
        item.setContactId(ann);
        item.setName("Ann");
        item.setPhone("555-0101");
        // The icon bytes 1, 2, 3 are set so the reset can be seen to replace them with a picture
        // that decodes.
        item.setIcon(new byte[] { 1, 2, 3 });
        dao.insert(item);

        AcMenuContacts menu = open(AcMenuContacts.class, 3, 0);
        ListView list = menu.findViewById(R.id.list);
        // Row 1 follows the only contact, and a long press on it opens no dialog.
        assertNull(longPress(list, 1));
        AlertDialog options = longPress(list, 0);
        assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.dialog_contact)),
                Arrays.asList(shadowOf(options).getItems()));
        // Option 2 resets the picture in the database and leaves the menu open.
        shadowOf(options).clickOnItem(2);
        BookmarkItem reset = (BookmarkItem) dao.findByGroupId(3).get(0);
        assertFalse(Arrays.equals(new byte[] { 1, 2, 3 }, reset.getIcon()));
        assertNotNull(reset.getIconBitmap());
        assertFalse(menu.isFinishing());

        // Option 0 views the contact by its id under Contacts.CONTENT_URI.
        shadowOf(longPress(list, 0)).clickOnItem(0);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Contacts.CONTENT_URI + "/" + ann, view.getDataString());

        // The SMS option is tried from a newly opened menu and sends to the stored number.
        list = open(AcMenuContacts.class, 3, 0).findViewById(R.id.list);
        shadowOf(longPress(list, 0)).clickOnItem(1);
        assertEquals("sms:555-0101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
