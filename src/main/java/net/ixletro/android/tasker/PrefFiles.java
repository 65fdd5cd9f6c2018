/*
 * Names of preference files other than the default one.
 */
package net.ixletro.android.tasker;

public class PrefFiles
{
	// screen state such as the last Settings tab
	public static final String UI_STATE = "uistate";
}
