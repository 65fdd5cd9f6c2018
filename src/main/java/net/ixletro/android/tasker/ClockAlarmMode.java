/*
 * Clock alarm modes; a mode's ordinal is its stored spinner position.
 */
package net.ixletro.android.tasker;

// in the order of ClockAlarmOptions' labels
public enum ClockAlarmMode
{
	Never,
	WhenOff,
	Always
}
