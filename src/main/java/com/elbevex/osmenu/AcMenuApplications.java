/*
 * Shows one widget group's applications as a slide-up menu and launches the chosen entry. onCreate
 * loads the group and its applications, then appends two action rows that open the add and delete
 * screens of this package, so the list always ends with those two rows. Row taps either refuse the
 * action with a toast at the size limits or build a launcher intent carrying the group id and row
 * count. The menu closes when the back key is pressed, when the activity resumes a second time, or
 * after a launch.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.util.BitmapUtils;
import com.elbevex.osmenu.model.AppItem;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.adapter.AppMenuAdapter;
import com.elbevex.osmenu.util.DensityUtils;

import java.util.List;

public class AcMenuApplications extends Activity implements
        OnItemClickListener {
    private AdManager adManager;
    private ListView listView;
    private TextView emptyView;
    private AppMenuAdapter adapter;
    private List items;
    private ListItem group;
    private AppItem selectedItem;
    /**
     * Set on the first resume so only later resumes close the menu.
     */
    private boolean resumed;
    /**
     * Set by dismissMenu so the close animation starts at most once.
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
            // Without this return the code below would dereference the group, which is never set
            // on this path.
            return;
        }

        // Stored applications come first; the add and delete rows are appended after them.
        items = new ApplicationDao(this).findByGroupId(group.getId());
        AppItem addItem = new AppItem();
        addItem.setName(getString(R.string.add_title));
        addItem.setPackageName(getPackageName());
        // The add row launches this package's own add screen through the same launcher intent path
        // as a stored application.
        addItem.setActivityName(AcAddApplications.class.getName());
        addItem.setIcon(BitmapUtils.toBytes(((BitmapDrawable) getResources()
                .getDrawable(R.drawable.list_menu_add_icon)).getBitmap()));

        AppItem deleteItem = new AppItem();
        deleteItem.setName(getString(R.string.delete_title));
        deleteItem.setPackageName(getPackageName());
        deleteItem.setActivityName(AcDeleteApplications.class.getName());
        deleteItem.setIcon(BitmapUtils.toBytes(((BitmapDrawable) getResources()
                .getDrawable(R.drawable.list_menu_delete_icon)).getBitmap()));

        items.add(addItem);
        items.add(deleteItem);

        // Left padding grows up to the middle item and shrinks after it
        if (group.getPaddingLeft() == 1) {
            // With 3 stored entries count is 5 and half is 2: rows 0 to 2 get 3, 6 and 9 dp of
            // padding, rows 3 and 4 get 8 and 7 dp, each converted to pixels.
            int padding = 0;
            int count = items.size();
            int half = count / 2;
            for (int i = 0; i < count; i++) {
                if (i > half) {
                    padding -= DensityUtils.dpToPx(this, 1);
                } else {
                    padding += DensityUtils.dpToPx(this, 3);
                }
                ((AppItem) items.get(i)).setPaddingLeft(padding);
            }
        }

        adapter = new AppMenuAdapter(this, items);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_mac_menu_empty_space);
        emptyView.setOnClickListener(new ApplicationsMenuClickListener(this));

        Transitions.pushUpIn(this, listView);

        adManager = new AdManager(this);

        adManager.loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only sets the flag; any later resume, e.g.
        // returning from a launched application, slides the menu out and closes it.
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
        selectedItem = (AppItem) items.get(position);

        // 32 rows means 30 stored applications plus the two action rows, so the add row is
        // refused; 2 rows means no stored applications, so the delete row is refused.
        if (items.size() == 32
                && selectedItem.getActivityName() == AcAddApplications.class
                        .getName()) {
            Transitions.fadeIn(this, view);
            Toast.makeText(
                            this,
                            getString(
                                    R.string.message_group_max_applications_add,
                                    32),
                            Toast.LENGTH_LONG).show();
        } else if (items.size() == 2
                && selectedItem.getActivityName() == AcDeleteApplications.class
                        .getName()) {
            Transitions.fadeIn(this, view);
            Toast.makeText(this, R.string.message_group_empty_delete_applications,
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Stored applications and the two action rows share this path: package and
                // activity names come from the row itself.
                launchIntent.setClassName(selectedItem.getPackageName(),
                        selectedItem.getActivityName());
                launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        group.getId());
                // The count includes the two action rows, e.g. 5 for three stored applications.
                launchIntent
                        .putExtra("EXTRA_APPS_COUNT", items.size());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Transitions.fadeOutLaunchAndClose(this, launchIntent, view);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.application_missing), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Called from the back key handler; the closing flag keeps repeated presses from starting the
     * close animation again.
     */
    final void dismissMenu() {
        // Only close once
        if (!closing) {
            closing = true;
            Transitions.pushUpOutAndClose(this, listView);
        }
    }
}
