/*
 * The single mode value passed to HTMLView.showPage.
 */
package net.ixletro.android.tasker;

public enum HtmlMode
{
	Inform
}
