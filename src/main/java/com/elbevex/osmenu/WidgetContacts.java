/*
 * App-widget provider for contact-menu widgets, where each widget id is also the id of a group row
 * in GroupDao. onUpdate looks up the group for each id and redraws that widget through
 * updateWidget, and onDeleted removes the group rows of deleted widgets. The tap opens
 * AcMenuContacts, which reads the same extra as its group id.
 */
package com.elbevex.osmenu;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.ListItem;

public class WidgetContacts
  extends AppWidgetProvider
{
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    Log.d("WidgetMacOSXMenu", "onUpdate");
    for (int appWidgetId : appWidgetIds)
    {
      ListItem group = new GroupDao(context).findById(appWidgetId);
      updateWidget(context, appWidgetManager, group);
    }
  }
  
  public void onDeleted(Context context, int[] appWidgetIds)
  {
    Log.d("WidgetMacOSXMenu", "onDeleted");
    for (int appWidgetId : appWidgetIds) {
      new GroupDao(context).delete(appWidgetId);
    }
  }
  
  public static void updateWidget(Context context, AppWidgetManager appWidgetManager, ListItem group)
  {
    // A widget with no stored group is left as it is.
    if (group == null) {
      return;
    }
    Log.d("WidgetMacOSXMenu", "updateAppWidget appWidgetId=" + 
      group.getId() + " titlePrefix=" + 
      group.getName());
    
    Intent menuIntent = new Intent(context, AcMenuContacts.class);
    menuIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, group.getId());
    menuIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Using the group id as the request code keeps one PendingIntent per widget; with a shared
    // code, FLAG_UPDATE_CURRENT would overwrite the extra and every widget would open the last
    // group.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, group.getId(), menuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    
    RemoteViews views = new RemoteViews(context.getPackageName(), 
      R.layout.widget_maxos_x_menu);
    views.setTextViewText(R.id.appwidget_text, group.getName());
    // getIcon is used as a drawable resource id.
    views.setImageViewResource(R.id.appwidget_image, group.getIcon());
    views.setOnClickPendingIntent(R.id.appwidget_image, pendingIntent);
    
    appWidgetManager.updateAppWidget(group.getId(), views);
  }
}
