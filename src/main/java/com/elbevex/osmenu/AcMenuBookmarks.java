/*
 * Shows one widget group's bookmarks as a slide-up menu and opens the chosen one. onCreate loads
 * the group and its bookmarks, then appends add and delete rows whose subtitle holds the class
 * name of this package's add or delete screen, while stored bookmarks keep their address in the
 * subtitle. Row taps refuse an action at the size limits, start an internal screen for the two
 * action rows, or open the address with a view intent. The menu closes on the back key, on a
 * second resume, or after a launch.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevex.osmenu.ads.AdManager;
import com.elbevex.osmenu.animation.Transitions;
import com.elbevex.osmenu.database.BookmarkDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.model.MenuItem;
import com.elbevex.osmenu.adapter.ActionMenuAdapter;
import com.elbevex.osmenu.util.DensityUtils;

import java.util.List;

public class AcMenuBookmarks extends Activity implements
        OnItemClickListener {
    private AdManager adManager;
    private ListView listView;
    private List items;
    private ListItem group;
    private MenuItem selectedItem;
    private ActionMenuAdapter adapter;
    private TextView emptyView;
    /**
     * Set on the first resume so only later resumes close the menu.
     */
    private boolean resumed;
    /**
     * Set by dismissMenu so the close animation runs at most once.
     */
    private boolean closing;

    // *
    // * Lifecycle Methods
    // **************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mac_menu);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            group = new GroupDao(this).findById(widgetId);
        } else {
            Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG)
                    .show();
            finish();
            // Without this return the group, never set on this path, would be dereferenced below.
            return;
        }

        items = new BookmarkDao(this).findByGroupId(group.getId());
        MenuItem addItem = new MenuItem();
        addItem.setTitle(getString(R.string.add_title));
        // The subtitle carries the class name here, which onItemClick uses to tell action rows
        // from bookmarks.
        addItem.setSubtitle(AcAddBookmarks.class.getName());

        MenuItem deleteItem = new MenuItem();
        deleteItem.setTitle(getString(R.string.delete_title));
        deleteItem.setSubtitle(AcDeleteBookmarks.class.getName());

        items.add(addItem);
        items.add(deleteItem);

        // Left padding grows up to the middle item and shrinks after it
        if (group.getPaddingLeft() == 1) {
            // With 3 stored bookmarks count is 5 and half is 2: rows 0 to 2 get 3, 6 and 9 dp of
            // padding, rows 3 and 4 get 8 and 7 dp, converted to pixels.
            int padding = 0;
            int count = items.size();
            int half = count / 2;
            for (int i = 0; i < count; i++) {
                if (i > half) {
                    padding -= DensityUtils.dpToPx(this, 1);
                } else {
                    padding += DensityUtils.dpToPx(this, 3);
                }
                ((MenuItem) items.get(i)).setPaddingLeft(padding);
            }
        }

        adapter = new ActionMenuAdapter(this, items);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_mac_menu_empty_space);
        emptyView.setOnClickListener(new BookmarksMenuClickListener(this));

        Transitions.pushUpIn(this, listView);

        adManager = new AdManager(this);

        adManager.loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only sets the flag; any later resume, e.g. coming
        // back from an opened page, closes the menu.
        if (resumed) {
            Transitions.pushUpOutAndClose(this, listView);
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the menu slides out rather than closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissMenu();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long rowId) {
        selectedItem = (MenuItem) items.get(position);

        // 32 rows means 30 stored bookmarks plus the two action rows, so add is refused; 2 rows
        // means the group holds no bookmarks, so delete is refused.
        if (items.size() == 32
                && selectedItem.getSubtitle() == AcAddBookmarks.class.getName()) {
            Transitions.fadeIn(this, view);
            Toast.makeText(
                            this,
                            getString(
                                    R.string.message_group_max_bookmarks_add,
                                    32),
                            Toast.LENGTH_LONG).show();
        } else if (items.size() == 2
                && selectedItem.getSubtitle() == AcDeleteBookmarks.class.getName()) {
            Transitions.fadeIn(this, view);
            Toast.makeText(this, R.string.message_group_empty_delete_bookmarks,
                    Toast.LENGTH_LONG).show();
        } else if (selectedItem.getSubtitle() == AcDeleteBookmarks.class.getName()
                || selectedItem.getSubtitle() == AcAddBookmarks.class.getName()) {
            try {
                Intent launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setClassName(getPackageName(),
                        selectedItem.getSubtitle());
                launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        group.getId());
                launchIntent.putExtra("EXTRA_APPS_COUNT", items.size());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Transitions.fadeOutLaunchAndClose(this, launchIntent, view);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.application_missing),
                        Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            // Any other row is a stored bookmark whose subtitle is its address, opened with a view
            // intent.
            try {
                Transitions.fadeOutLaunchAndClose(
                        this,
                        new Intent(Intent.ACTION_VIEW, Uri.parse(selectedItem
                                .getSubtitle())), view);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.application_missing),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Called from the back key handler; the closing flag keeps repeated presses from restarting
     * the close animation.
     */
    final void dismissMenu() {
        // Only close once
        if (!closing) {
            closing = true;
            Transitions.pushUpOutAndClose(this, listView);
        }
    }
}
