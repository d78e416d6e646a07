package com.elbevex.osmenu;

final class AddContactsUpdateRunnable
  implements Runnable
{
  final AcAddContacts owner;

  private AddContactsUpdateRunnable(AcAddContacts ac)
  {
    this.owner = ac;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor.
   */
  AddContactsUpdateRunnable(AcAddContacts ac, byte unused)
  {
    this(ac);
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
