/*
 * Lets the user pick launcher apps to add to the widget group whose id arrives in the intent
 * extras, with at most 32 entries per group counting the ones it already holds. onCreate binds the
 * row list items to a SimpleAdapter, shows a loading dialog and starts run() on a new thread;
 * run() queries and sorts launchable activities, builds one map per app and passes the rows to the
 * UI thread before signalling the static handler. Row clicks toggle each row's checked flag, the
 * add button turns checked rows into AppItem records saved through ApplicationDao, and onScroll
 * drives a floating initial-letter overlay that is hidden again 3 s after the last scroll.
 */
package com.elbevex.osmenu;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.elbevex.osmenu.database.ApplicationDao;
import com.elbevex.osmenu.model.AppEntry;
import com.elbevex.osmenu.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcAddApplications extends ListActivity implements OnClickListener, OnScrollListener, Runnable {

    /**
     * Obtained in onCreate from the window service; onDestroy uses it to detach positionText,
     * which is not part of the content layout.
     */
    WindowManager                          windowManager;

    /**
     * Group id read from EXTRA_APPWIDGET_ID and written into every AppItem built in onClick.
     */
    private int                            appWidgetId;

    private AdManager                      adManager;

    /**
     * Adapter data: one map per launchable activity with keys ICON, NAME, PACKAGE, ACTIVITY,
     * STATUS_ICON and STATUS_FLAG. It is only changed on the UI thread, by onListItemClick and by
     * the runnable that run() hands to runOnUiThread.
     */
    private List<Map<String, Object>>      items                    = new ArrayList<Map<String, Object>>();
    /**
     * onListItemClick reads this static field, and each onCreate overwrites it with the new
     * instance's adapter.
     */
    @SuppressWarnings({ "rawtypes" })
    static SimpleAdapter                   adapter;

    /**
     * Letter overlay inflated without a parent in onCreate; it starts invisible and onScroll makes
     * it visible.
     */
    TextView                               positionText;
    /**
     * True while positionText is visible; onScroll and hideIndicator check it to skip visibility
     * changes that are already in effect.
     */
    private boolean                        indicatorShown;
    /**
     * Set in onResume and cleared in onPause and onDestroy; onScroll ignores every event while it
     * is false.
     */
    boolean                                resumed;

    private Button                         backButton, addButton;

    static ProgressDialog                  loadingDialog;

    private static Handler                 handler                  = new AddApplicationsHandler();

    /**
     * Number of entries the group already holds, from EXTRA_APPS_COUNT; when the key is absent
     * Bundle.getInt yields 0, leaving room for all 32.
     */
    private int                            existingCount            = 0;
    /**
     * Shared by every toast built in onClick, which clears it with setLength(0) before each use.
     */
    private StringBuilder                  messageBuilder           = new StringBuilder();

    /**
     * Built with this activity; onScroll removes and reposts it on every event, so its 3000 ms
     * delay is counted from the latest scroll.
     */
    private AddApplicationsUpdateRunnable  hideIndicatorTask        = new AddApplicationsUpdateRunnable(this);

    /**
     * The last initial we displayed as the position indicator.
     */
    private char                           lastInitial              = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_applications);

        backButton = (Button)this.findViewById(R.id.btn_luncher_back);
        backButton.setOnClickListener(this);
        addButton = (Button)this.findViewById(R.id.btn_luncher_add);
        addButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        
        if (bundle != null) {
			// A missing key reads as 0 here, so extras without a group id give group 0.
			appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			existingCount = bundle.getInt("EXTRA_APPS_COUNT");
			
		} else {
			Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG).show();
			// finish() only schedules the close; the rest of onCreate still runs, with appWidgetId
			// and existingCount left at 0.
			finish();
		}
        
        @SuppressWarnings("rawtypes")
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.add_applications_item, new String[] { "ICON", "NAME", "STATUS_ICON" }, new int[] { R.id.iv_luncher_icon,
                R.id.tv_luncher_name, R.id.iv_luncher_status });
        // ICON values are Bitmaps, which SimpleAdapter's own binding does not put on an ImageView,
        // so the view binder is set before the list receives the adapter; STATUS_ICON stays an
        // Integer drawable id.
        adapter.setViewBinder(new BitmapViewBinder());
        AcAddApplications.adapter = adapter;
        this.getListView().setAdapter(adapter);
        this.getListView().setOnScrollListener(this);


        // positionText belongs to no layout because it is inflated with a null parent; it is shown
        // through the window manager and removed from it in onDestroy.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positionText = (TextView) inflater.inflate(R.layout.list_position, null);
        positionText.setVisibility(View.INVISIBLE);
        // Setting up the popup
        handler.post(new AddApplicationsPopupRunnable(this));

        // The last two arguments make the dialog indeterminate and not cancelable, so the back key
        // cannot close it while the list loads.
        AcAddApplications.loadingDialog = ProgressDialog.show(this, this.getString(R.string.loading_header), this.getString(R.string.loading_text), true, false);
        
        // run() builds the rows off the UI thread, then adds them to items on it and signals the
        // handler with message 0.
        new Thread(this).start();
        
        // Loaded in advance so both the back path and the add path in onClick can call
        // showInterstitial.
        this.adManager = new AdManager(this);
        this.adManager.loadInterstitial();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // STATUS_FLAG is the value onClick reads and STATUS_ICON is the drawable bound to the
        // status image; both are flipped together so the check mark matches the selection.
        if (!(Boolean) items.get(position).get("STATUS_FLAG")) {
            items.get(position).put("STATUS_FLAG", true);
            items.get(position).put("STATUS_ICON", R.drawable.btn_check_on_focused_holo_light);
        } else {
            items.get(position).put("STATUS_FLAG", false);
            items.get(position).put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
        }
        // Redraws the visible rows so the new check drawable appears.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
        	// Back shows the interstitial and closes without saving any checked app.
        	this.adManager.showInterstitial();
        	finish();
        } else if (view == addButton) {
        	List<AppItem> applications = new ArrayList<AppItem>();
            
            ApplicationDao application = new ApplicationDao(this);
            
            // Free slots in the group: with 30 existing entries pending is 2, so checking 3 apps
            // shows the limit message with 2 and 3 and keeps the screen open, while checking 2
            // inserts both and finishes.
            int pending = 32 - existingCount;
            messageBuilder.setLength(0);
            
            int selected = 0;
            // Walks the rows in list order, building an AppItem for each checked one and counting
            // it in selected.
            for (int i = 0; i < items.size(); i++) {
                if((Boolean) items.get(i).get("STATUS_FLAG")){
               		AppItem appItem = new AppItem();
                    appItem.setGroupId(appWidgetId);
                    appItem.setName(String.valueOf(items.get(i).get("NAME")));
                    appItem.setPackageName(String.valueOf(items.get(i).get("PACKAGE")));
                    appItem.setActivityName(String.valueOf(items.get(i).get("ACTIVITY")));
                    // The row's Bitmap is passed through BitmapUtils.toBytes so the icon is stored
                    // with the entry as bytes.
                    appItem.setIcon(BitmapUtils.toBytes((Bitmap) items.get(i).get("ICON")));
                    applications.add(appItem);
                    selected ++;
                }
            }
            
            // With nothing checked the empty message is shown and the activity stays open.
            if(selected == 0){
            	Toast.makeText(this, messageBuilder.append(this.getString(R.string.empty_application)).toString(), Toast.LENGTH_LONG).show();
            } else if(selected <= pending) {
            	// Every checked app is inserted through ApplicationDao before the count toast is
            	// shown and the activity closes.
            	for (AppItem app : applications) {
                	application.insert(app);
            	}
                Toast.makeText(this, messageBuilder.append(selected).append(this.getString(R.string.applications_added)).toString(), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, messageBuilder.append(this.getString(R.string.message_group_max_applications, pending, selected)).toString(), Toast.LENGTH_LONG).show();
            }
            
            // Reached after every add attempt, including the empty and over-limit cases where the
            // screen stays open.
            this.adManager.showInterstitial();
        }
    }

    @Override
    public void run() {
        // Two passes: the first copies label, package, activity name and icon Drawable from each
        // ResolveInfo into an AppEntry, and the second turns each Drawable into a Bitmap and
        // builds the row map.
        List<AppEntry> list = new ArrayList<AppEntry>();
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities a home screen lists as
        // launchable.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(mainIntent, 0);

        // Sorting by display label keeps the rows in name order, which the initial-letter overlay
        // in onScroll follows.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(getPackageManager()));

        for (int i = 0; i < apps.size(); ++i) {
        	final ResolveInfo info = apps.get(i);
            
          AppEntry im = new AppEntry();
          im.setLabel(info.loadLabel(getPackageManager()).toString());
          im.setPackageName(info.activityInfo.packageName);
          im.setActivityName(info.activityInfo.name);
          im.setIcon(info.loadIcon(getPackageManager()));
          list.add(im);
        }

        for (int i = 0; i < list.size(); i++) {
            Bitmap icon = BitmapUtils.fromDrawable(this, list.get(i).getIcon());
            String name = list.get(i).getLabel();
            String packages= list.get(i).getPackageName();
            String activity= list.get(i).getActivityName();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ICON", icon);
            map.put("NAME", name);
            map.put("PACKAGE", packages);
            map.put("ACTIVITY", activity);
            // Every new row starts unchecked, with STATUS_ICON and STATUS_FLAG in agreement.
            map.put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
            map.put("STATUS_FLAG", false);
            rows.add(map);
        }

        // items is the adapter's data, so it is extended on the UI thread; adding to it on this
        // worker thread would change the list while the UI thread may be reading it.
        runOnUiThread(new Runnable() {
            public void run() {
                items.addAll(rows);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Events while paused or destroyed are ignored, and at position 0 nothing is updated, so a
        // list resting at the top never shows the overlay.
        if (resumed) {
            if (firstVisibleItem != 0) {
                // The position indicator should be shown when the user is
                // scrolling i.e.
                // when the previous visible header position (initial) is not
                // the same as
                // current visible header position.
                char currentInitial = String.valueOf(items.get(firstVisibleItem).get("NAME")).charAt(0);
                // Makes the overlay visible only when it is hidden and the initial has changed:
                // with the overlay hidden and lastInitial 'C', scrolling from "Calendar" to
                // "Camera" leaves it hidden.
                if (!indicatorShown && currentInitial != lastInitial) {
                    indicatorShown = true;
                    positionText.setVisibility(View.VISIBLE);
                }

                // The letter is updated on every event, even when the overlay stays hidden.
                positionText.setText(Character.valueOf(currentInitial).toString());

                // Reset any previous command to hide the indicator.
                handler.removeCallbacks(hideIndicatorTask);
                handler.postDelayed(hideIndicatorTask, 3000);

                // Kept for the next event's comparison; hiding the overlay does not reset it.
                lastInitial = currentInitial;
            }
        }
    }

    /**
     * Required by OnScrollListener; the scroll state is not used.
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
        // Hides the overlay before clearing resumed, because onScroll does nothing while paused
        // and the overlay would otherwise stay up.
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
     * Guarded by indicatorShown, so repeated calls leave the view unchanged; onPause also calls
     * it.
     */
    final void hideIndicator() {
        if (indicatorShown) {

            indicatorShown = false;
            positionText.setVisibility(View.INVISIBLE);
        }
    }

}
