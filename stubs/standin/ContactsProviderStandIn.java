// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric's
// device lacks. Contacts and their phone numbers are what a run inserts through the
// ContentResolver; queries answer what AcAddContacts asks. It keeps no photos, so every contact
// gets the app's default picture.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        return true;
    }

    private static boolean isPhones(Uri uri) {
        return uri.getPath().startsWith("/data/phones");
    }

    /** Contacts: content://com.android.contacts/contacts; phones: .../data/phones. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(isPhones(uri) ? "phones" : "contacts", null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isPhones(uri)) {
            return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (uri.getPath().endsWith("/" + Contacts.Photo.CONTENT_DIRECTORY)) {
            return new MatrixCursor(projection);
        }
        // has_phone_number is 1 when the contact has at least one stored number.
        String contacts = "(SELECT _id, display_name, EXISTS (SELECT 1 FROM phones WHERE "
                + Phone.CONTACT_ID + " = contacts._id) AS " + Contacts.HAS_PHONE_NUMBER + " FROM contacts)";
        return db.query(contacts, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("no update in the stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("no delete in the stand-in");
    }
}
