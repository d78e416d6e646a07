/*
 * Lets the user pick bookmarks to add to the widget group named in the intent extras, with at most
 * 32 entries per group counting the existing ones. onCreate attaches the bookmarks row list to a
 * SimpleAdapter, shows a loading dialog and starts run() on a worker thread, which reads entries
 * through BookmarkLoader and turns each into a row map handed back to the UI thread. Row clicks
 * toggle a checked flag; the add button builds MenuItem records for BookmarkDao and skips those
 * the database rejects as constraint violations, and onScroll shows a title-initial overlay that
 * hides 3 s after the last scroll.
 */
package com.elbevex.osmenu;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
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
import com.elbevex.osmenu.ui.adapter.BookmarkLoader;
import com.elbevex.osmenu.database.BookmarkDao;
import com.elbevex.osmenu.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcAddBookmarks extends ListActivity implements OnClickListener, OnScrollListener, Runnable {

    /**
     * Taken from the window service in onCreate; onDestroy uses it to detach positionText.
     */
    WindowManager                        windowManager;

    /**
     * Group id from EXTRA_APPWIDGET_ID, set on every MenuItem built in onClick.
     */
    private int                          appWidgetId;

    private AdManager                    adManager;

    /**
     * Adapter data: one map per bookmark with keys favicon, _id, title, url, STATUS_ICON and
     * STATUS_FLAG; it is only modified on the UI thread.
     */
    private List<Map<String, Object>>    bookmarks                  = new ArrayList<Map<String, Object>>();
    /**
     * Static field that onListItemClick notifies; each onCreate replaces it with that instance's
     * adapter.
     */
    @SuppressWarnings({ "rawtypes" })
    static SimpleAdapter                 adapter;

    /**
     * Parentless letter overlay, invisible until onScroll shows it.
     */
    TextView                             positionText;
    /**
     * Tracks whether positionText is visible so onScroll and hideIndicator skip changes already in
     * effect.
     */
    private boolean                      indicatorShown;
    /**
     * Cleared in onPause and onDestroy and set in onResume; onScroll does nothing while it is
     * false.
     */
    boolean                              resumed;

    private Button                       backButton, addButton;

    static ProgressDialog                loadingDialog;
    private static Handler               handler                    = new AddBookmarksHandler();

    /**
     * Entries already in the group, from EXTRA_APPS_COUNT; the same key as the other add screens,
     * and 0 when absent.
     */
    private int                          existingCount              = 0;
    /**
     * Reused for each onClick toast after setLength(0).
     */
    private StringBuilder                messageBuilder             = new StringBuilder();

    /**
     * Reposted on every scroll so its 3000 ms delay always counts from the latest event.
     */
    private AddBookmarksUpdateRunnable   hideIndicatorTask          = new AddBookmarksUpdateRunnable(this);

    /**
     * The last initial we displayed as the position indicator.
     */
    private char                         lastInitial                = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Must precede setContentView, otherwise Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_bookmarks);
        
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
			// Bundle.getInt gives 0 for a missing key, so absent extras mean group 0 with no
			// existing entries.
			appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			existingCount = bundle.getInt("EXTRA_APPS_COUNT");
			
		} else {
			Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG).show();
			// finish() does not return from onCreate; the adapter, dialog and loader thread below
			// are still set up.
			finish();
		}
        
        @SuppressWarnings("rawtypes")
        SimpleAdapter adapter = new SimpleAdapter(this, bookmarks, R.layout.add_bookmarks_item, new String[] { "favicon", "title", "url", "STATUS_ICON" }, new int[] {
                R.id.iv_bookmark_icon, R.id.tv_bookmark_name, R.id.tv_bookmark_url, R.id.iv_bookmark_status });
        // The binder sees each value before SimpleAdapter's default binding; here favicon and
        // STATUS_ICON are Integer drawable ids.
        adapter.setViewBinder(new BitmapViewBinder());
        AcAddBookmarks.adapter = adapter;
        this.getListView().setAdapter(adapter);
        this.getListView().setOnScrollListener(this);

        // Inflated with a null parent, so the overlay belongs to no layout and is shown through
        // the window manager.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positionText = (TextView) inflater.inflate(R.layout.list_position, null);
        positionText.setVisibility(View.INVISIBLE);
        // Setting up the popup
        handler.post(new AddBookmarksPopupRunnable(this));

        // Indeterminate and not cancelable, so the back key cannot close it while bookmarks load.
        AcAddBookmarks.loadingDialog = ProgressDialog.show(this, this.getString(R.string.loading_header), this.getString(R.string.loading_text), true, false);
        
        // run() builds the rows off the UI thread, then adds them to bookmarks on it and signals
        // the handler with message 0.
        new Thread(this).start();

        // Wiring the buttons after the loader thread starts still works: clicks are delivered on
        // the UI thread only after onCreate returns.
        backButton = (Button)this.findViewById(R.id.btn_luncher_back);
        backButton.setOnClickListener(this);
        addButton = (Button)this.findViewById(R.id.btn_luncher_add);
        addButton.setOnClickListener(this);
        
        // Loaded now so the back and add paths can show it later.
        this.adManager = new AdManager(this);
        this.adManager.loadInterstitial();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // Flips STATUS_FLAG, which onClick reads, and STATUS_ICON, which the status image shows,
        // so the two stay in step.
        if (!(Boolean) bookmarks.get(position).get("STATUS_FLAG")) {
            bookmarks.get(position).put("STATUS_FLAG", true);
            bookmarks.get(position).put("STATUS_ICON", R.drawable.btn_check_on_focused_holo_light);
        } else {
            bookmarks.get(position).put("STATUS_FLAG", false);
            bookmarks.get(position).put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
        }
        // Makes the visible rows rebind so the new check drawable shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
        	// Leaving by back discards the current selection.
        	this.adManager.showInterstitial();
        	finish();
        } else if (view == addButton) {
            List<MenuItem> items = new ArrayList<MenuItem>();
            
            BookmarkDao bookmark = new BookmarkDao(this);
            
            // Free slots left: with 31 existing entries pending is 1, so checking 2 bookmarks
            // gives the limit message with 1 and 2 and the screen stays open.
            int pending = 32 - existingCount;
            messageBuilder.setLength(0);
            
            int selected = 0;
            for (int i = 0; i < bookmarks.size(); i++) {
                if((Boolean) bookmarks.get(i).get("STATUS_FLAG")){
               		// Each checked row becomes a MenuItem with the loader's id, this group, the
               		// title and the url as subtitle.
               		MenuItem item = new MenuItem();
                    // _id was stored as an Integer in run(), so this cast matches it.
                    item.setId((Integer) bookmarks.get(i).get("_id"));
                    item.setGroupId(appWidgetId);
                    item.setTitle(String.valueOf(bookmarks.get(i).get("title")));
                    item.setSubtitle(String.valueOf(bookmarks.get(i).get("url")));
                    items.add(item);
                    selected ++;
                }
            }
            
            if(selected == 0){
            	Toast.makeText(this, messageBuilder.append(this.getString(R.string.empty_bookmark)).toString(), Toast.LENGTH_LONG).show();
            } else if(selected <= pending) {
            	// The limit check uses the count before any insert, so rows rejected below still
            	// count toward pending.
            	for (MenuItem item : items) {
            		try {
            			// A SQLiteConstraintException marks a bookmark the database rejects as a
            			// duplicate; it gets its own toast and is not counted, and the loop moves
            			// on to the next one.
            			bookmark.insert(item);
            		} catch (SQLiteConstraintException exception) {
            			Toast.makeText(this, this.getString(R.string.duplicate_entries, item.getTitle()), Toast.LENGTH_LONG).show();
            			selected --;
            		}
            	}
                // selected now counts only successful inserts: checking 3 with one duplicate
                // reports 2 added, and the activity still closes.
                Toast.makeText(this, messageBuilder.append(selected).append(this.getString(R.string.bookmarks_added)).toString(), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, messageBuilder.append(this.getString(R.string.message_group_max_bookmarks, pending, selected)).toString(), Toast.LENGTH_LONG).show();
            }
            
            // Shown after every add attempt, whether or not the screen closed.
            this.adManager.showInterstitial();
        }
    }

    @Override
    public void run() {
        // BookmarkLoader is called on this worker thread, keeping the load off the UI thread while
        // the dialog shows.
        List<MenuItem> list = BookmarkLoader.loadBookmarks(this);
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).getId();
            String title = list.get(i).getTitle();
            String url = list.get(i).getSubtitle();
            Map<String, Object> map = new HashMap<String, Object>();
            // Every row uses the same drawable resource id as its icon, so no bitmap conversion is
            // needed.
            map.put("favicon", R.drawable.bookmark_3);
            map.put("_id", id);
            map.put("title", title);
            map.put("url", url);
            // Rows start unchecked, with icon and flag in agreement.
            map.put("STATUS_ICON", R.drawable.btn_check_off_focused_holo_light);
            map.put("STATUS_FLAG", false);
            rows.add(map);
        }
        
        // bookmarks backs the adapter, so the rows are added on the UI thread rather than on this
        // worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                bookmarks.addAll(rows);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignored while not resumed and when the first visible row is 0, so the top of the list
        // never shows the overlay.
        if (resumed) {
            if (firstVisibleItem != 0) {
                // The position indicator should be shown when the user is
                // scrolling i.e.
                // when the previous visible header position (initial) is not
                // the same as
                // current visible header position.
                char currentInitial = String.valueOf(bookmarks.get(firstVisibleItem).get("title")).charAt(0);
                // Only makes a hidden overlay visible when the title's first letter differs from
                // the last one shown; staying within "News" and "Notes" keeps it hidden.
                if (!indicatorShown && currentInitial != lastInitial) {
                    indicatorShown = true;
                    positionText.setVisibility(View.VISIBLE);
                }

                // The letter is refreshed on every event, visible or not.
                positionText.setText(Character.valueOf(currentInitial).toString());

                // Reset any previous command to hide the indicator.
                handler.removeCallbacks(hideIndicatorTask);
                handler.postDelayed(hideIndicatorTask, 3000);

                // Not reset when the overlay hides, so the next event compares against the last
                // letter written.
                lastInitial = currentInitial;
            }
        }
    }

    /**
     * Part of OnScrollListener; scroll states are not used.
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
        // The overlay is hidden first, since onScroll stops reacting once resumed is false.
        hideIndicator();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeView throws if positionText was never attached to this window manager.
        windowManager.removeView(positionText);
        resumed = false;
    }

    /**
     * Does nothing unless indicatorShown is true; onPause calls it.
     */
    final void hideIndicator() {
        if (indicatorShown) {

            indicatorShown = false;
            positionText.setVisibility(View.INVISIBLE);
        }
    }

}
