package net.ixletro.android.tasker;

public class NotificationSupport
{
	// notification action buttons came with SDK 16
	public static boolean isSupported()
	{
		return Misc.getSdkVersion() >= 16;
	}
}
