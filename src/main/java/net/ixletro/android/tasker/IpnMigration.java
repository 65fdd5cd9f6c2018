/*
 * Maps an old ipn value onto the new scale: 2 becomes 10, and 10 becomes 50.
 */
package net.ixletro.android.tasker;

public class IpnMigration
{
	/**
	 * "ipn" was a priority on the old scale of 0 to 10; the new scale is 0 to 50, the range of
	 * the app's other priorities (the widget priority seek bar).
	 */
	public static int convert(int oldValue)
	{
		return oldValue * 5;
	}
}
