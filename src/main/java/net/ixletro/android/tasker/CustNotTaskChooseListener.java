/*
 * Opens the task chooser at the clicked button and passes it the edit field of this listener's
 * slot to fill.
 */
package net.ixletro.android.tasker;

import android.view.View;

/**
 * The choose button of a custom notification task slot.
 */
public class CustNotTaskChooseListener implements View.OnClickListener
{
	private final Settings settings;
	private final int slot;

	public CustNotTaskChooseListener(Settings settings, int slot)
	{
		this.settings = settings;
		this.slot = slot;
	}

	public void onClick(View v)
	{
		settings.showCustNotTaskChooser(v, settings.customNotTaskEdits[slot]);
	}
}
