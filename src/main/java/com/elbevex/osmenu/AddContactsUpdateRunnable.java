/*
 * When run, calls the owning AcAddContacts' hideIndicator, so hiding can be scheduled as a task.
 */
package com.elbevex.osmenu;

final class AddContactsUpdateRunnable
  implements Runnable
{
  final AcAddContacts owner;

  AddContactsUpdateRunnable(AcAddContacts ac)
  {
    this.owner = ac;
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
