/*
 * Decides what a tapped row in AcMenuContacts does, after storing the row as the owner's
 * selectedItem. The two action rows are recognised by their marker phone strings and open
 * AcAddContacts or AcDeleteContacts for the group. If the group is full or empty, the row pulses
 * instead and a toast explains why. Every other row places a phone call to the contact's number.
 */
package com.elbevex.osmenu;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elbevex.osmenu.animation.Transitions;
import com.elbevex.osmenu.model.BookmarkItem;

final class ContactsMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AcMenuContacts owner;

  ContactsMenuItemClickListener(AcMenuContacts acMenuContacts)
  {
    this.owner = acMenuContacts;
  }
  
  public final void onItemClick(AdapterView parent, View v, int position, long id)
  {
    this.owner.selectedItem = (BookmarkItem) this.owner.items.get(position);
    // The size counts the two action rows, so 32 means 30 contacts, and adding is refused.
    if (this.owner.items.size() == 32 && this.owner.selectedItem.getPhone().equals("ADD_CONTACTS"))
    {
      Transitions.fadeIn(this.owner, v);
      Toast.makeText(this.owner, this.owner.getString(R.string.message_group_max_contacts_add, 32), Toast.LENGTH_LONG).show();
    }
    else if (this.owner.items.size() == 2 && this.owner.selectedItem.getPhone().equals("DELETE_CONSTACTS"))
    {
      // A size of 2 means only the action rows are present, so there is nothing to delete.
      Transitions.fadeIn(this.owner, v);
      Toast.makeText(this.owner, R.string.message_group_empty_delete_contacts, Toast.LENGTH_LONG).show();
    }
    else if (this.owner.selectedItem.getPhone().equals("ADD_CONTACTS"))
    {
      Intent i = new Intent(this.owner, AcAddContacts.class);
      i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.owner.group.getId());
      // The count passed on still includes the two action rows.
      i.putExtra("EXTRA_APPS_COUNT", this.owner.items.size());
      Transitions.fadeOutLaunchAndClose(this.owner, i, v);
    }
    else if (this.owner.selectedItem.getPhone().equals("DELETE_CONSTACTS"))
    {
      Intent i = new Intent(this.owner, AcDeleteContacts.class);
      i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.owner.group.getId());
      i.putExtra("EXTRA_APPS_COUNT", this.owner.items.size());
      Transitions.fadeOutLaunchAndClose(this.owner, i, v);
    }
    else
    {
      try
      {
    	// ACTION_CALL dials straight away rather than opening the dialer; any exception while
    	// building or launching the call shows a toast and finishes the menu.
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_CALL);
    	// Uri.encode escapes characters such as '#' that would otherwise cut the tel: URI short.
    	intent.setData(Uri.parse(String.format("tel:%s", Uri.encode(this.owner.selectedItem.getPhone()))));
    	Transitions.fadeOutLaunchAndClose(this.owner, intent, v);
      }
      catch (Exception e)
      {
        Toast.makeText(this.owner, this.owner.getString(R.string.application_missing), Toast.LENGTH_LONG).show();
        this.owner.finish();
      }
    }
  }
}
