/*
 * Carries out the option picked in the long-press dialog for the contact held in the owner's
 * selectedItem, reaching the activity through the long-click listener's owner field. Options 0 and
 * 1 hand off to another app and finish the menu. Option 2 keeps the menu open and replaces the
 * contact's icon with the default person image.
 */
package com.elbevex.osmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elbevex.osmenu.model.BookmarkItem;

import java.io.ByteArrayOutputStream;

final class ContactsOptionsDialogListener
  implements DialogInterface.OnClickListener
{
  final ContactsMenuLongClickListener listener;

  ContactsOptionsDialogListener(ContactsMenuLongClickListener listener)
  {
    this.listener = listener;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // Option 0 opens the contact by its id in the contacts content URI.
    if (which == 0)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(this.listener.owner.selectedItem.getContactId())));
      this.listener.owner.startActivity(intent);
      this.listener.owner.finish();
    }
    else if (which == 1)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Option 1 opens an SMS to the contact's number.
      intent.setData(Uri.parse("sms:" + this.listener.owner.selectedItem.getPhone()));
      this.listener.owner.startActivity(intent);
      this.listener.owner.finish();
    }
    else if (which == 2)
    {
      // Stores the icon as JPEG bytes at quality 100, saves it through the DAO, then notifies the
      // adapter; the same BookmarkItem in items is changed, so its row redraws without a reload.
      BookmarkItem item = this.listener.owner.selectedItem;
      BitmapDrawable drawable = (BitmapDrawable)this.listener.owner.getResources().getDrawable(R.drawable.icon_person);
      Bitmap bitmap = drawable.getBitmap();
      
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      byte[] inmageByte = stream.toByteArray();
      
      item.setIcon(inmageByte);
      this.listener.owner.itemStore.updateIcon(this.listener.owner.selectedItem);
      this.listener.owner.adapter.notifyDataSetChanged();
    }
  }
}
