package net.ixletro.android.tasker;

import android.content.Context;

/**
 * Stand-in for the licence check, whose server can't be had here: it always refuses.
 */
public class Licensing
{
	public static boolean isUnlocked(Context c)
	{
		return false;
	}
}
