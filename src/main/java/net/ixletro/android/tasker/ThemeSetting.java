/*
 * The theme spinner position used when none is stored, which is the light theme.
 */
package net.ixletro.android.tasker;

public class ThemeSetting
{
	public static final int DEFAULT = 0;
}
