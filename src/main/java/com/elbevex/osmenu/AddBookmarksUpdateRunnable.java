package com.elbevex.osmenu;

final class AddBookmarksUpdateRunnable
  implements Runnable
{
  final AcAddBookmarks owner;

  private AddBookmarksUpdateRunnable(AcAddBookmarks ac)
  {
    this.owner = ac;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor.
   */
  AddBookmarksUpdateRunnable(AcAddBookmarks ac, byte unused)
  {
    this(ac);
  }
  
  public final void run()
  {
    this.owner.hideIndicator();
  }
}
