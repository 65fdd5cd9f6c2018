/*
 * Tells the app's widgets to update by broadcasting the standard widget update action to this
 * package only.
 */
package net.ixletro.android.tasker;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class TaskerAppWidgetConfigure
{
	// the app's widgets redraw with the new priority
	public static void onPriorityChanged(Context c)
	{
		c.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(c.getPackageName()));
	}
}
