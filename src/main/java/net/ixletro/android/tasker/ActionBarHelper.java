/*
 * Small action bar helpers: one turns on the home-as-up button, the other adds a Cancel menu item
 * with an id the caller chooses.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public class ActionBarHelper
{
	/**
	 * Shows the home button, which the activity handles as android.R.id.home.
	 */
	public static ActionBar setup(Activity a, boolean unused)
	{
		ActionBar bar = a.getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		return bar;
	}

	public static void addCancelItem(Activity a, int id, Menu menu)
	{
		// Group 0, order 0; the item sits in the bar when there is room and in the overflow menu
		// otherwise.
		menu.add(0, id, 0, R.string.button_label_cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
