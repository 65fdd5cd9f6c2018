/*
 * The single icon position passed to ChoicePopup.add.
 */
package net.ixletro.android.tasker;

public enum IconSide
{
	Bottom
}
