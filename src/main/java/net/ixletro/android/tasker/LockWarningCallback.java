/*
 * Handles the buttons of the lock code warning; only the positive button does anything, and the
 * others leave the screen open.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;

/**
 * The answer to the warning shown when a lock code is first set: go on leaving, or stay to change
 * the code.
 */
public class LockWarningCallback implements DialogInterface.OnClickListener
{
	private final Settings settings;

	public LockWarningCallback(Settings settings)
	{
		this.settings = settings;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// Set before saving so that saveAndExit sees the warning as already given.
			settings.warned = true;
			settings.saveAndExit();
		}
	}
}
