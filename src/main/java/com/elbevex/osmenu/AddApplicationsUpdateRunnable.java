/*
 * When run, calls the owning AcAddApplications' hideIndicator, so hiding can be scheduled as a
 * task.
 */
package com.elbevex.osmenu;

final class AddApplicationsUpdateRunnable
  implements Runnable
{
  final AcAddApplications owner;

  AddApplicationsUpdateRunnable(AcAddApplications ac)
  {
    this.owner = ac;
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
