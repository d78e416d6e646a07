package com.elbevex.osmenu;

final class AddApplicationsUpdateRunnable
  implements Runnable
{
  final AcAddApplications owner;

  private AddApplicationsUpdateRunnable(AcAddApplications ac)
  {
    this.owner = ac;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor.
   */
  AddApplicationsUpdateRunnable(AcAddApplications ac, byte unused)
  {
    this(ac);
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
