/*
 * Checks the SDK level that the screen-off sensors need.
 */
package net.ixletro.android.tasker;

import android.os.Build;

public class SensorSupport
{
	// the newest of the sensors that the monitor reads while the screen is off, the step counter,
	// came with KitKat
	public static boolean isSupported()
	{
		return Misc.getSdkVersion() >= Build.VERSION_CODES.KITKAT;
	}
}
