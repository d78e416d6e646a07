/*
 * Lists the bookmarks stored for one widget group as checkable rows and deletes the checked ones
 * from the bookmark store. onCreate takes the widget id from the intent, loads that group's
 * bookmarks and builds one row map per bookmark in items, which the SimpleAdapter draws.
 * onListItemClick toggles the flag and check icon in a row map, and onClick deletes each flagged
 * row by its stored id. The maps in items are the state all three methods share. An interstitial
 * ad is loaded at creation and shown when either button is used.
 */
package com.elbevex.osmenu;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.elbevex.osmenu.ads.AdManager;
import com.elbevex.osmenu.database.BookmarkDao;
import com.elbevex.osmenu.model.MenuItem;
import com.elbevex.osmenu.adapter.BitmapViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcDeleteBookmarks extends ListActivity implements OnClickListener {
    private BookmarkDao store;
    /**
     * Row maps in list order; the clicked position indexes straight into this list.
     */
    private List items = new ArrayList();
    /**
     * Reused for each toast and cleared before each delete pass.
     */
    private StringBuilder message = new StringBuilder();
    private SimpleAdapter adapter;
    /**
     * Taken from the intent extra and used as the group id when loading bookmarks.
     */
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
        setContentView(R.layout.delete_bookmarks);

        store = new BookmarkDao(this);
        // Keys are paired by position with the view ids below; STATUS_FLAG and _id stay in the map
        // without being drawn.
        String[] from = new String[] { "favicon", "title",
                "url", "STATUS_ICON" };
        int[] to = new int[] { R.id.iv_bookmark_icon, R.id.tv_bookmark_name,
                R.id.tv_bookmark_url, R.id.iv_bookmark_status };

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        } else {
            Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG)
                    .show();
            finish();
        }

        List bmarks = store.findByGroupId(widgetId);
        MenuItem mi = null;
        Map itemMap = null;
        int id;
        String title;
        String url;
        for (int i = 0; i < bmarks.size(); i++) {
            mi = (MenuItem) bmarks.get(i);

            // The row key "_id" holds each bookmark's id, and that value is what the delete step
            // passes to the store.
            id = mi.getId();
            title = mi.getTitle();
            // The item's subtitle is shown as the bookmark's address.
            url = mi.getSubtitle();

            itemMap = new HashMap();
            // Every row shows the same drawable resource id, which SimpleAdapter can bind to an
            // ImageView without help.
            itemMap.put("favicon", R.drawable.bookmark_3);
            itemMap.put("_id", id);
            itemMap.put("title", title);
            itemMap.put("url", url);
            itemMap.put("STATUS_ICON",
                    R.drawable.btn_check_off_focused_holo_light);
            // Rows start unchecked; the flag and its icon are always switched as a pair.
            itemMap.put("STATUS_FLAG", false);
            items.add(itemMap);
        }

        adapter = new SimpleAdapter(this, items, R.layout.delete_bookmarks_item, from,
                to);
        // Binder set as in the other delete screens, although every value drawn here is a resource
        // id or a string.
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
        if ((Boolean) ((Map) items.get(position))
                .get("STATUS_FLAG") == false) {
            ((Map) items.get(position)).put("STATUS_FLAG", true);
            ((Map) items.get(position)).put("STATUS_ICON",
                    R.drawable.btn_check_on_focused_holo_light);
        } else {
            ((Map) items.get(position)).put("STATUS_FLAG", false);
            ((Map) items.get(position)).put("STATUS_ICON",
                    R.drawable.btn_check_off_focused_holo_light);
        }
        // The maps changed in place, so the list must be told to redraw the check icon.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            adManager.showInterstitial();
            finish();
        } else if (view == deleteButton) {
            int l = message.length();
            // Empties the builder so the previous tap's text is not carried into this toast.
            message.delete(0, l);

            int numDeleted = 0;
            for (int i = 0; i < items.size(); i++) {
                if ((Boolean) ((Map) items.get(i)).get("STATUS_FLAG") == true) {
                    store.delete((Integer) ((Map) items.get(i)).get("_id"));
                    numDeleted++;
                }
            }

            // Nothing checked keeps the screen open; with, say, 2 checked rows the toast shows 2
            // followed by the bookmarks_deleted text and the screen closes.
            if (numDeleted == 0) {
                Toast.makeText(
                                this,
                                message.append(
                                        getString(R.string.empty_bookmark))
                                        .toString(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                                this,
                                message.append(numDeleted).append(
                                        getString(R.string.bookmarks_deleted))
                                        .toString(), Toast.LENGTH_LONG).show();
                finish();
            }
            adManager.showInterstitial();
        }
    }
}
