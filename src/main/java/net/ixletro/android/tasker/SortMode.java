/*
 * The one task order, by label ignoring case, used by DataStore.getTasks.
 */
package net.ixletro.android.tasker;

public enum SortMode
{
	Alpha
}
