/*
 * Closes the owning AcMenuApplications menu through dismissMenu when its view is tapped; it holds
 * no other state.
 */
package com.elbevex.osmenu;

import android.view.View;

final class ApplicationsMenuClickListener
  implements View.OnClickListener
{
  final AcMenuApplications owner;

  ApplicationsMenuClickListener(AcMenuApplications acMenuApplications)
  {
    this.owner = acMenuApplications;
  }
  
  public final void onClick(View v)
  {
    this.owner.dismissMenu();
  }
}
