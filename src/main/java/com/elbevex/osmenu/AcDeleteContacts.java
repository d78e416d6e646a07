/*
 * Lists the contacts stored for one widget group as checkable rows and deletes the checked ones
 * from the contact store. onCreate takes the widget id from the intent, loads the group's entries
 * and builds one row map per entry in items for the SimpleAdapter. onListItemClick toggles a row's
 * flag and check icon in its map, and onClick deletes every flagged row by its stored id and
 * reports the count. The maps in items are the state shared by all three methods. An interstitial
 * ad is loaded at creation and shown when either button is used.
 */
package com.elbevex.osmenu;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.elbevex.osmenu.ads.AdManager;
import com.elbevex.osmenu.database.ContactDao;
import com.elbevex.osmenu.model.BookmarkItem;
import com.elbevex.osmenu.adapter.BitmapViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcDeleteContacts extends ListActivity implements OnClickListener {
    private ContactDao store;
    /**
     * Row maps in list order; the clicked position indexes directly into this list.
     */
    private List items = new ArrayList();
    /**
     * Reused for each toast and cleared before each delete pass.
     */
    private StringBuilder message = new StringBuilder();
    private SimpleAdapter adapter;
    private int widgetId;
    private Button backButton;
    private Button deleteButton;

    private AdManager adManager;

    // *
    // * Lifecycle Methods
    // **************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_contacts);

        store = new ContactDao(this);
        // Drawn keys, paired by position with the view ids in to; ID, CONTACT_ID and STATUS_FLAG
        // are kept in the row without being shown.
        String[] from = new String[] { "ICON", "NAME",
                "PHONE", "STATUS_ICON" };
        int[] to = new int[] { R.id.iv_delete_icon, R.id.tv_delete_name,
                R.id.tv_delete_phone, R.id.iv_delete_status };

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        } else {
            Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG)
                    .show();
            finish();
        }

        List contacts = store.findByGroupId(widgetId);
        for (int i = 0; i < contacts.size(); i++) {
            BookmarkItem ai = (BookmarkItem) contacts.get(i);
            // The entry already supplies a Bitmap, so no decoding happens here, unlike the
            // application screen.
            Bitmap bmp = ai.getIconBitmap();
            Integer id = ai.getId();
            String name = ai.getName();
            String number = ai.getPhone();
            // Kept as a string under CONTACT_ID; the delete step below does not read it.
            String contactId = String.valueOf(ai.getContactId());

            Map itemMap = new HashMap();
            itemMap.put("ID", id);
            itemMap.put("ICON", bmp);
            itemMap.put("NAME", name);
            itemMap.put("PHONE", number);
            itemMap.put("CONTACT_ID", contactId);
            itemMap.put("STATUS_ICON",
                    R.drawable.btn_check_off_focused_holo_light);
            // Rows start unchecked, with flag and icon kept in agreement.
            itemMap.put("STATUS_FLAG", false);
            items.add(itemMap);
        }

        adapter = new SimpleAdapter(this, items, R.layout.delete_contacts_item,
                from, to);
        // SimpleAdapter binds an ImageView only from a resource id or a string, so the Bitmap
        // under ICON goes through this binder.
        adapter.setViewBinder(new BitmapViewBinder());
        getListView().setAdapter(adapter);

        backButton = (Button) findViewById(R.id.btn_delete_back);
        backButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete_delete);
        deleteButton.setOnClickListener(this);

        adManager = new AdManager(this);

        adManager.loadInterstitial();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        if ((Boolean) ((Map) items.get(position)).get("STATUS_FLAG") == false) {
            ((Map) items.get(position)).put("STATUS_FLAG", true);
            ((Map) items.get(position)).put("STATUS_ICON",
                    R.drawable.btn_check_on_focused_holo_light);
        } else {
            ((Map) items.get(position)).put("STATUS_FLAG", false);
            ((Map) items.get(position)).put("STATUS_ICON",
                    R.drawable.btn_check_off_focused_holo_light);
        }
        // The maps changed in place, so the list is told to redraw the check icons.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            adManager.showInterstitial();
            finish();
        } else if (view == deleteButton) {

            int l = message.length();
            // Clearing stops an earlier message from being repeated in front of this one.
            message.delete(0, l);

            int numDeleted = 0;
            for (int i = 0; i < items.size(); i++) {
                if ((Boolean) ((Map) items.get(i)).get("STATUS_FLAG") == true) {
                    // Deletes by the stored row id under ID, not by list position.
                    store.delete((Integer) ((Map) items.get(i)).get("ID"));
                    numDeleted++;
                }
            }

            // Nothing checked keeps the screen open; with, say, 4 checked rows the toast shows 4
            // followed by the contacts_deleted text and the screen closes.
            if (numDeleted == 0) {
                Toast.makeText(
                                this,
                                message.append(
                                        getString(R.string.empty_contact))
                                        .toString(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                                this,
                                message.append(numDeleted).append(
                                        getString(R.string.contacts_deleted))
                                        .toString(), Toast.LENGTH_LONG).show();
                finish();
            }
            adManager.showInterstitial();
        }
    }
}
