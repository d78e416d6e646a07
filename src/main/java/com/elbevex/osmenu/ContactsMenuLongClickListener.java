/*
 * On a long press of a row in AcMenuContacts, records the row as the owner's selectedItem and
 * opens an options dialog whose choices ContactsOptionsDialogListener handles. Action rows get
 * only the pulse. Returning true in every case consumes the press, so no ordinary click follows
 * it.
 */
package com.elbevex.osmenu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.elbevex.osmenu.animation.Transitions;
import com.elbevex.osmenu.model.BookmarkItem;

final class ContactsMenuLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final AcMenuContacts owner;

  ContactsMenuLongClickListener(AcMenuContacts acMenuContacts)
  {
    this.owner = acMenuContacts;
  }
  
  public final boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id)
  {
    Transitions.fadeIn(this.owner, v);
    this.owner.selectedItem = (BookmarkItem) this.owner.items.get(position);
    if (this.owner.selectedItem.getPhone().equals("ADD_CONTACTS") || this.owner.selectedItem.getPhone().equals("DELETE_CONSTACTS")) {
      return true;
    }
    // Built on the owner's themed wrapper, so the dialog takes the Theme_HoloDialog style.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.themedContext);
    builder.setTitle(R.string.dialog_options_title);
    builder.setItems(R.array.dialog_contact, new ContactsOptionsDialogListener(this));
    builder.create();
    builder.show();
    return true;
  }
}
