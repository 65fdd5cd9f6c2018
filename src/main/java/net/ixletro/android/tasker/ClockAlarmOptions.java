/*
 * Reads the clock alarm spinner labels from the resources.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

public class ClockAlarmOptions
{
	public static String[] getLabels(Resources res)
	{
		return res.getStringArray(R.array.clock_alarm_labels);
	}
}
