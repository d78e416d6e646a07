/*
 * Shows one widget group's contacts as an animated drop-down list and hands taps to separate
 * listener classes. onCreate loads the group whose id arrives in the launch intent, reads its
 * contacts from ContactDao, appends an add row and a delete row, optionally staggers the rows'
 * left padding, and binds the list to IconMenuAdapter. The listeners reach back into the
 * package-visible fields items, selectedItem, group, itemStore, adapter and themedContext, so
 * onCreate must set those before any tap can arrive. The menu closes through a slide-up
 * transition, started either by dismiss or by a second onResume.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevex.osmenu.ads.AdManager;
import com.elbevex.osmenu.animation.Transitions;
import com.elbevex.osmenu.database.ContactDao;
import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.util.BitmapUtils;
import com.elbevex.osmenu.model.BookmarkItem;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.adapter.IconMenuAdapter;
import com.elbevex.osmenu.util.DensityUtils;

import java.util.List;

public class AcMenuContacts
  extends Activity
{


	/**
	 * Set by the first dismiss, so repeated back presses or outside taps start the close animation
	 * only once.
	 */
	private boolean closing;
	/**
	 * False until the first onResume; every later resume, such as coming back from a launched
	 * activity, closes the menu.
	 */
	private boolean resumed;
	private TextView emptyView;
	private ListView listView;

	ContactDao itemStore;
	IconMenuAdapter adapter;
	ListItem group;
	/**
	 * The group's contacts followed by the add and delete rows; the click handlers index it by
	 * list position and treat its size as the contact count plus two.
	 */
	List items;
	BookmarkItem selectedItem;
	ContextThemeWrapper themedContext;
	private AdManager adManager;
	
	private  AdapterView.OnItemLongClickListener longClickListener = new ContactsMenuLongClickListener(this);
	private  AdapterView.OnItemClickListener clickListener = new ContactsMenuItemClickListener(this);

	final void dismiss()
	{
		if (!closing)
		{
			closing = true;
			Transitions.pushUpOutAndClose(this, listView);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mac_menu);

		int padding = 0;

		// The widget id extra doubles as the group id; with no extras there is no group to
		// show, so the activity ends at once.
		Bundle params = getIntent().getExtras();

		if (params != null)
		{
			int appWidgetId = params.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			group = new GroupDao(this).findById(appWidgetId);
		}
		else
		{
			Toast.makeText(this, R.string.message_invalid_group, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		itemStore = new ContactDao(this);
		items = itemStore.findByGroupId(group.getId());

		BookmarkItem addItem = new BookmarkItem();
		addItem.setName(getString(R.string.add_title));
		addItem.setPhone("ADD_CONTACTS");

		BitmapDrawable addDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.list_menu_add_icon);
		Bitmap addBitmap = addDrawable.getBitmap();
		// Icons are held as bytes, so the drawable's bitmap is converted before it is set on the
		// row.
		addItem.setIcon(BitmapUtils.toBytes(addBitmap));

		BookmarkItem deleteItem = new BookmarkItem();
		deleteItem.setName(getString(R.string.delete_title));
		deleteItem.setPhone("DELETE_CONSTACTS");

		BitmapDrawable deleteDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.list_menu_delete_icon);
		Bitmap deleteBitmap = deleteDrawable.getBitmap();
		deleteItem.setIcon(BitmapUtils.toBytes(deleteBitmap));

		// The action rows always come last; the listeners recognise them by these markers in the
		// phone field, not by position.
		items.add(addItem);
		items.add(deleteItem);

		// Only a paddingLeft of 1 staggers the rows; any other value leaves their padding
		// untouched here.
		switch (group.getPaddingLeft())
		{
			case 1:
				// indent grows through the first half of the list, then shrinks
				int count = items.size();
				int half = count / 2;

				// Running total: with 5 rows, half is 2, so rows 0 to 2 get about 3, 6 and 9 dp
				// and rows 3 and 4 get about 8 and 7 dp, each converted to pixels.
				for (int i = 0; i < count; i++)
				{
					if (i > half)
					{
						padding -= DensityUtils.dpToPx(this, 1);
					}
					else
					{
						padding += DensityUtils.dpToPx(this, 3);
					}
					((BookmarkItem) items.get(i)).setPaddingLeft(padding);
				}
		}
		// The long-click listener builds its options dialog on this themed wrapper rather than on
		// the activity itself.
		themedContext = new ContextThemeWrapper(this, R.style.Theme_HoloDialog);

		adapter = new IconMenuAdapter(this, items);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(longClickListener);

		emptyView = (TextView) findViewById(R.id.tv_mac_menu_empty_space);
		// Tapping the area outside the list closes the menu.
		emptyView.setOnClickListener(new ContactsMenuClickListener(this));

		Transitions.pushUpIn(this, listView);
		adManager = new AdManager(this);
		
		adManager.loadBanner();
	}

	/**
	 * Back is consumed and routed to dismiss, so the menu animates out instead of closing at once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				dismiss();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume()
	{
		super.onResume();
		if (resumed)
		{
			// This closes the menu directly and does not set closing.
			Transitions.pushUpOutAndClose(this, listView);
		}
		resumed = true;
	}


}
