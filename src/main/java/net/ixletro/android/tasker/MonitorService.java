/*
 * Supplies the default notification icon's drawable name, which is the same for every context.
 */
package net.ixletro.android.tasker;

import android.content.Context;

public class MonitorService
{
	// name of the drawable shown in the monitor's notification unless the user chose another
	public static String getDefaultIcon(Context c)
	{
		return "icon_default";
	}
}
