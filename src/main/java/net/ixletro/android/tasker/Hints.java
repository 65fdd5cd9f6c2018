/*
 * Shows a tip toast while the "tpEn" preference is on, and a notice dialog with only an OK button.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;

public class Hints
{
	// only while tips are on
	public static void show(Activity a, int id)
	{
		// Tips count as on until they are stored as off.
		if(Misc.getPrefs(a).getBoolean("tpEn", true))
			Misc.toastInfo(a, id);
	}

	public static void showNotice(Activity a, int unused, int id, int unused2)
	{
		new AlertDialog.Builder(a)
			.setMessage(Strings.get(a, id))
			.setPositiveButton(R.string.button_label_ok, null)
			.show();
	}
}
