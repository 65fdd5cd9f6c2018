/*
 * Fetches a system service and logs when it is absent; also shows a help dialog whose title and
 * text are string numbers.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class SystemHelper
{
	public static Object getService(Context c, String name, String tag, String what)
	{
		Object service = c.getSystemService(name);
		// The tag and what identify the caller in the log line.
		if(service == null)
			Logger.error(tag, what + ": no service " + name);
		return service;
	}

	public static void showHelp(Activity a, int titleId, int textId)
	{
		new AlertDialog.Builder(a)
			.setTitle(Strings.get(a, titleId))
			.setMessage(Strings.get(a, textId))
			.setPositiveButton(R.string.button_label_ok, null)
			.show();
	}
}
