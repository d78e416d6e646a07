/*
 * When run, marks the owning AcAddApplications as resumed and attaches its positionText view as a
 * separate window aligned to the right. The flags stop that window from taking touches or focus,
 * so input still reaches the list beneath it, and TRANSLUCENT lets it show over the list.
 */
package com.elbevex.osmenu;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

final class AddApplicationsPopupRunnable
  implements Runnable
{
  final AcAddApplications owner;

  AddApplicationsPopupRunnable(AcAddApplications ac)
  {
    this.owner = ac;
  }
  
  public final void run()
  {
    this.owner.resumed = true;
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
    lp.gravity = Gravity.RIGHT;
    this.owner.windowManager.addView(this.owner.positionText, lp);
  }
}
