/*
 * Signals that loading has ended: hides AcAddContacts' static loading dialog and refreshes its
 * adapter, ignoring the message contents.
 */
package com.elbevex.osmenu;

import android.os.Handler;
import android.os.Message;

final class AddContactsHandler
  extends Handler
{
  public final void handleMessage(Message msg)
  {
    AcAddContacts.loadingDialog.dismiss();
    AcAddContacts.adapter.notifyDataSetChanged();
  }
}
