/*
 * Routes a tap on the contacts menu's outside area to AcMenuContacts.dismiss, which starts the
 * close transition only once.
 */
package com.elbevex.osmenu;

import android.view.View;

final class ContactsMenuClickListener
  implements View.OnClickListener
{
  final AcMenuContacts owner;

  ContactsMenuClickListener(AcMenuContacts acMenuContacts)
  {
    this.owner = acMenuContacts;
  }
  
  public final void onClick(View v)
  {
    this.owner.dismiss();
  }
}
