package net.ixletro.android.tasker;

public class SensorSupport
{
	// the newest of the sensors that the monitor reads while the screen is off, the step counter,
	// came with SDK 19
	public static boolean isSupported()
	{
		return Misc.getSdkVersion() >= 19;
	}
}
