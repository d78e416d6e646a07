/*
 * Lets the user pick contact phone numbers to add to the widget group given in the intent extras,
 * with at most 32 entries per group counting existing ones. onCreate attaches the items row list
 * to a SimpleAdapter, shows a loading dialog and starts run() on a worker thread, which queries
 * the contacts provider, builds one row per phone number of each contact that has one, and adds
 * the rows on the UI thread. Row clicks toggle a checked flag, the add button saves checked rows
 * as BookmarkItem records through ContactDao, and onScroll shows a name-initial overlay hidden 3 s
 * after the last scroll.
 */
package com.elbevex.osmenu;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevex.osmenu.ads.AdManager;
import com.elbevex.osmenu.adapter.BitmapViewBinder;
import com.elbevex.osmenu.util.BitmapUtils;
import com.elbevex.osmenu.database.ContactDao;
import com.elbevex.osmenu.model.BookmarkItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcAddContacts extends ListActivity implements OnClickListener, OnScrollListener, Runnable {

    /**
     * From the window service; onDestroy uses it to detach positionText.
     */
    WindowManager                      windowManager;

    /**
     * Group id from EXTRA_APPWIDGET_ID, stored on each BookmarkItem built in onClick.
     */
    private        int                        appWidgetId;

    private        AdManager                  adManager;
    
    /**
     * Adapter data: one map per phone number with keys ICON, NAME, PHONE, CONTACT_ID, STATUS_ICON
     * and STATUS_FLAG, so a contact with two numbers gives two rows; only the UI thread changes
     * it.
     */
    private        List<Map<String, Object>>  items                     = new ArrayList<Map<String, Object>>();
    /**
     * Static field that onListItemClick notifies; each onCreate replaces it.
     */
    @SuppressWarnings("rawtypes")
    static         SimpleAdapter              adapter;

    /**
     * Letter overlay inflated without a parent; invisible until onScroll shows it.
     */
    TextView                                  positionText;
    /**
     * Mirrors whether positionText is visible so redundant visibility changes are skipped.
     */
    private        boolean                    indicatorShown;
    /**
     * True only between onResume and onPause; onScroll ignores events otherwise.
     */
    boolean                                   resumed;

    private        Button                     backButton, addButton;

    static         ProgressDialog             loadingDialog;
    private static Handler                    handler                   = new AddContactsHandler();

    /**
     * Entries already in the group, from EXTRA_APPS_COUNT; 0 when the key is absent.
     */
    private int                               existingCount             = 0;
    /**
     * Reused by every toast in onClick after setLength(0).
     */
    private StringBuilder                     messageBuilder            = new StringBuilder();

    /**
     * Reposted on each scroll so the 3000 ms hide delay restarts from the latest event.
     */
    private AddContactsUpdateRunnable         hideIndicatorTask         = new AddContactsUpdateRunnable(this);

    /**
     * The last initial we displayed as the position indicator.
     */
    private char                              lastInitial               = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Has to come before setContentView; Android throws if it is requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_contacts);

        backButton = (Button)this.findViewById(R.id.btn_luncher_back);
        backButton.setOnClickListener(this);
        addButton = (Button)this.findViewById(R.id.btn_luncher_add);
        addButton.setOnClickListener(this);
        
        Bundle bundle = getIntent().getExtras();
        
        if (bundle != null) {
			// Missing keys read as 0, so absent values give group 0 and no existing entries.
			appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			existingCount = bundle.getInt("EXTRA_APPS_COUNT");
			
		} else {
			Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG).show();
			// finish() only schedules the close; onCreate continues and still starts the contact
			// query.
			finish();
		}
        
        @SuppressWarnings("rawtypes")
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.add_contacts_item, new String[] { "ICON", "NAME", "PHONE", "STATUS_ICON" }, 
        		new int[] { R.id.iv_add_icon, R.id.tv_add_name, R.id.tv_add_phone, R.id.iv_add_status });
        // ICON holds Bitmaps, which SimpleAdapter's default binding does not place on an
        // ImageView, so the binder is set before the list gets the adapter.
        adapter.setViewBinder(new BitmapViewBinder());
        AcAddContacts.adapter = adapter;
        this.getListView().setAdapter(adapter);
        this.getListView().setOnScrollListener(this);

        // The overlay is inflated without a parent and is shown through the window manager rather
        // than the content layout.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positionText = (TextView) inflater.inflate(R.layout.list_position, null);
        positionText.setVisibility(View.INVISIBLE);
        // Setting up the popup
        handler.post(new AddContactsPopupRunnable(this));

        // Indeterminate and not cancelable, so it stays up while the contacts query runs.
        AcAddContacts.loadingDialog = ProgressDialog.show(this, this.getString(R.string.loading_header), this.getString(R.string.loading_text), true, false);
        
        // run() builds the rows off the UI thread, then adds them to items on it and signals the
        // handler with message 0.
        new Thread(this).start();

        // Loaded early so back and add can show it.
        this.adManager = new AdManager(this);
        this.adManager.loadInterstitial();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // Toggles STATUS_FLAG for onClick and STATUS_ICON for the row's check image together.
        if (!(Boolean) items.get(position).get("STATUS_FLAG")) {
            items.get(position).put("STATUS_FLAG", true);
            items.get(position).put("STATUS_ICON", R.drawable.btn_check_on_focused_holo_light);
        } else {
            items.get(position).put("STATUS_FLAG", false);
            items.get(position).put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
        }
        // Rebinds visible rows to show the new check drawable.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
        	// Back closes without saving the selection.
        	adManager.showInterstitial();
        	finish();
		} else if (view == addButton) {
            List<BookmarkItem> contacts = new ArrayList<BookmarkItem>();
			
			ContactDao contact = new ContactDao(this);
			
			// Free slots: with 28 existing entries pending is 4, so 5 checked numbers give the
			// limit message with 4 and 5 and the screen stays open.
			int pending = 32 - existingCount;
			messageBuilder.setLength(0);
			
			int selected = 0;
			for (int i = 0; i < items.size(); i++) {
			    if((Boolean) items.get(i).get("STATUS_FLAG")){
					BookmarkItem contactItem = new BookmarkItem();
					contactItem.setGroupId(appWidgetId);
					// CONTACT_ID holds a Long from run(); going through its string form turns, for
					// example, 42 into "42" and back into 42L.
					contactItem.setContactId(Long.valueOf(String.valueOf(items.get(i).get("CONTACT_ID"))));
					contactItem.setName(String.valueOf(items.get(i).get("NAME")));
					contactItem.setPhone(String.valueOf(items.get(i).get("PHONE")));
					// The row Bitmap is turned back into bytes with BitmapUtils.toBytes for
					// storage.
					contactItem.setIcon(BitmapUtils.toBytes((Bitmap) items.get(i).get("ICON")));
					contacts.add(contactItem);
					selected ++;
			    }
			}
			
			// Nothing checked: the empty message is shown and the screen stays.
			if(selected == 0){
				Toast.makeText(this, messageBuilder.append(this.getString(R.string.empty_contact)).toString(), Toast.LENGTH_LONG).show();
			} else if(selected <= pending) {
				for (BookmarkItem item : contacts) {
					// Each checked number is inserted through ContactDao; then the count toast is
					// shown and the activity closes.
					contact.insert(item);
				}
				Toast.makeText(this, messageBuilder.append(selected).append(this.getString(R.string.contacts_added)).toString(), Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, messageBuilder.append(this.getString(R.string.message_group_max_contacts, pending, selected)).toString(), Toast.LENGTH_LONG).show();
			}
			
			// Shown after every add attempt, including those that keep the screen open.
			this.adManager.showInterstitial();
		} 
    }

    @Override
    public void run() {
        ContentResolver cr = this.getContentResolver();
        // All contacts, sorted by display name ascending, so rows follow name order for the
        // initial-letter overlay.
        Cursor contacts = cr.query(Contacts.CONTENT_URI, null, null, null, Contacts.DISPLAY_NAME + " ASC");
        List<BookmarkItem> infos = new ArrayList<BookmarkItem>();
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // An empty result skips the loop; the cursor is still closed below.
        if (contacts.getCount() > 0) {
            while (contacts.moveToNext()) {
                Long contactId = contacts.getLong(contacts.getColumnIndex(Contacts._ID));
                String contactDisplayName = contacts.getString(contacts.getColumnIndex(Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 are skipped, so
                // they never appear in the list.
                int hasPhoneNum = Integer.parseInt(contacts.getString(contacts.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNum > 0) {
                    // Each contact's phone rows are queried by CONTACT_ID, giving one BookmarkItem
                    // per number with the same name, id and photo.
                    Cursor phones = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { contactId.toString() }, null);
                    while (phones.moveToNext()) {
                        String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                        BookmarkItem info = new BookmarkItem();
                        info.setContactId(contactId);
                        info.setName(contactDisplayName);
                        info.setPhone(number);
                        // The photo stream is looked up on the contact's URI built from its id;
                        // null means the contact has no photo.
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                        if (input == null) {
                            // no photo: use the default person icon
                            Bitmap icon = BitmapUtils.fromResource(this, R.drawable.icon_person);
                            info.setIcon(BitmapUtils.toBytes(icon));
                        } else {
                            // The decoded photo is stored as bytes on the item, like the default
                            // icon.
                            info.setIcon(BitmapUtils.toBytes(BitmapFactory.decodeStream(input)));
                        }
                        infos.add(info);
                    }
                    // 关闭该查询结果集
                    phones.close();
                }
            }
        }
        // 关闭该查询结果集
        contacts.close();

        // Second pass: builds the row maps, turning each stored icon back into a Bitmap with
        // getIconBitmap for the ICON key.
        for (int i = 0; i < infos.size(); i++) {
            BookmarkItem info = infos.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ICON", info.getIconBitmap());
            map.put("NAME", info.getName());
            map.put("PHONE", info.getPhone());
            // Stored as the contact's Long id, which onClick converts back through its string
            // form.
            map.put("CONTACT_ID", info.getContactId());
            map.put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
            // Rows start unchecked, icon and flag agreeing.
            map.put("STATUS_FLAG", false);
            rows.add(map);
        }
        
        // items backs the adapter, so the rows are added on the UI thread and not on this worker
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                items.addAll(rows);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignored while not resumed or at the top row, so a list resting at the top shows no
        // overlay.
        if (resumed) {
            if (firstVisibleItem != 0) {
                // The position indicator should be shown when the user is
                // scrolling i.e.
                // when the previous visible header position (initial) is not
                // the same as
                // current visible header position.
                char currentInitial = String.valueOf(items.get(firstVisibleItem).get("NAME")).charAt(0);
                // A hidden overlay is shown only when the name's initial changed: with lastInitial
                // 'A', moving from "Alice" to "Anna" keeps it hidden, and reaching "Ben" shows it.
                if (!indicatorShown && currentInitial != lastInitial) {
                    indicatorShown = true;
                    positionText.setVisibility(View.VISIBLE);
                }

                // The letter updates on every event, shown or not.
                positionText.setText(Character.valueOf(currentInitial).toString());

                // Reset any previous command to hide the indicator.
                handler.removeCallbacks(hideIndicatorTask);
                handler.postDelayed(hideIndicatorTask, 3000);

                // Kept across hides for the next comparison.
                lastInitial = currentInitial;
            }
        }
    }

    /**
     * Part of OnScrollListener; the scroll state is unused.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the overlay before resumed goes false, after which onScroll stops updating it.
        hideIndicator();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeView throws if positionText is not attached to this window manager.
        windowManager.removeView(positionText);
        resumed = false;
    }

    /**
     * Only acts when indicatorShown is true; onPause calls it too.
     */
    final void hideIndicator() {
        if (indicatorShown) {

            indicatorShown = false;
            positionText.setVisibility(View.INVISIBLE);
        }
    }
}
