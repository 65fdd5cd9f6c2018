/*
 * Builds an alert dialog from string numbers or resource ids, with up to three buttons that share
 * one callback, and shows it later.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Dialogs
{
	private final AlertDialog.Builder builder;

	private Dialogs(AlertDialog.Builder builder)
	{
		this.builder = builder;
	}

	/**
	 * A label id of -1 leaves that button out. Each button hands its DialogInterface.BUTTON_...
	 * to the callback.
	 */
	public static Dialogs create(
			Activity a, DialogInterface.OnClickListener callback, int titleId, String text,
			int positiveLabelId, int negativeLabelId, int neutralLabelId, int unused)
	{
		// The title and labels go through Strings.get, so a table number shows as its "#n" text.
		AlertDialog.Builder b = new AlertDialog.Builder(a)
			.setTitle(Strings.get(a, titleId))
			.setMessage(text);
		if(positiveLabelId != -1)
			b.setPositiveButton(Strings.get(a, positiveLabelId), callback);
		if(negativeLabelId != -1)
			b.setNegativeButton(Strings.get(a, negativeLabelId), callback);
		if(neutralLabelId != -1)
			b.setNeutralButton(Strings.get(a, neutralLabelId), callback);
		return new Dialogs(b);
	}

	public void show(Activity a)
	{
		// Each call builds and shows a new dialog from the same builder.
		builder.show();
	}
}
