/*
 * When run, calls the owning AcAddBookmarks' hideIndicator, so hiding can be scheduled as a task.
 */
package com.elbevex.osmenu;

final class AddBookmarksUpdateRunnable
  implements Runnable
{
  final AcAddBookmarks owner;

  AddBookmarksUpdateRunnable(AcAddBookmarks ac)
  {
    this.owner = ac;
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
