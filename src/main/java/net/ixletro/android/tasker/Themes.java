/*
 * Reads the theme names and picks the divider colour resource from the stored theme position.
 */
package net.ixletro.android.tasker;

import android.content.Context;

public class Themes
{
	public static String[] getNames(Context c)
	{
		return c.getResources().getStringArray(R.array.theme_names);
	}

	// position 1 of the theme spinner is the dark theme
	public static int getDividerColor(Context c)
	{
		return Misc.getPrefs(c).getInt("theme", ThemeSetting.DEFAULT) == 1 ? R.color.divider_dark : R.color.divider_light;
	}
}
