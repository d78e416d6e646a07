package com.elbevex.osmenu;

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
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
    lp.gravity = 5;
    // Adds positionText as its own window; addView throws for a view already attached, so it must
    // be detached before this runs again.
    this.owner.windowManager.addView(this.owner.positionText, lp);
  }
}
