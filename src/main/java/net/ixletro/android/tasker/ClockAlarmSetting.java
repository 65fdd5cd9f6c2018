/*
 * The stored clock alarm position when none is set: Never, 0.
 */
package net.ixletro.android.tasker;

public class ClockAlarmSetting
{
	public static final int DEFAULT = ClockAlarmMode.Never.ordinal();
}
