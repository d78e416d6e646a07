/*
 * Closes the owning AcMenuBookmarks menu through dismissMenu when its view is tapped; it holds no
 * other state.
 */
package com.elbevex.osmenu;

import android.view.View;

final class BookmarksMenuClickListener
  implements View.OnClickListener
{
  final AcMenuBookmarks owner;

  BookmarksMenuClickListener(AcMenuBookmarks acMenuBookmarks)
  {
    this.owner = acMenuBookmarks;
  }
  
  public final void onClick(View v)
  {
    this.owner.dismissMenu();
  }
}
