/*
 * Signals that loading has ended: hides AcAddApplications' static loading dialog and refreshes its
 * adapter, ignoring the message contents.
 */
package com.elbevex.osmenu;

import android.os.Handler;
import android.os.Message;

final class AddApplicationsHandler
  extends Handler
{
  public final void handleMessage(Message msg)
  {
    AcAddApplications.loadingDialog.dismiss();
    AcAddApplications.adapter.notifyDataSetChanged();
  }
}
