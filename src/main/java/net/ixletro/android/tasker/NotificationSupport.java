/*
 * Reports whether the platform can show notification action buttons.
 */
package net.ixletro.android.tasker;

import android.os.Build;

public class NotificationSupport
{
	// notification action buttons came with Jelly Bean
	public static boolean isSupported()
	{
		return Misc.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
