/*
 * Lists the app's notification icons in a dialog, each row showing its drawable name with that
 * drawable below, and passes the chosen name to the callback.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Lets the user pick one of the app's notification icons; the callback hears its drawable name.
 */
public class IconChooser
{
	public interface Callback
	{
		void iconChosen(String name);
	}

	private final Callback callback;

	private IconChooser(Callback callback)
	{
		this.callback = callback;
	}

	public static IconChooser create(Callback callback)
	{
		return new IconChooser(callback);
	}

	public void show(Activity a)
	{
		// This order fixes the rows: 0 is the default icon and 1 is icon_transparent.
		final String[] names = { MonitorService.getDefaultIcon(a), "icon_transparent" };
		ChoicePopup.IconAdapter adapter = new ChoicePopup.IconAdapter(a);
		for(int i = 0; i < names.length; i++)
			adapter.add(names[i], names[i], i);
		new AlertDialog.Builder(a)
			.setAdapter(adapter, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// which is the clicked row's position, which indexes names directly.
					callback.iconChosen(names[which]);
				}
			})
			.show();
	}
}
