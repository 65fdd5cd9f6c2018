/*
 * Helpers shared by the screens: the default shared preferences, spinner adapters built from
 * string arrays or table numbers, linear index lookups, SDK level checks, reading text and
 * numbers, and long toasts. Every toast variant ends in toastText, so all toasts show the same
 * way.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class Misc
{
	public static SharedPreferences getPrefs(Context c)
	{
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static ArrayAdapter<String> arrayAdapter(Context c, int arrayId)
	{
		// Goes through Strings.getArray, so a table number gives "#n.i" items.
		return stringsAdapter(c, Strings.getArray(c, arrayId));
	}

	public static ArrayAdapter<String> stringsAdapter(Context c, String[] items)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static int indexOfString(String s, String[] strings)
	{
		for(int i = 0; i < strings.length; i++)
			if(strings[i].equals(s))
				return i;
		// -1 when the value is absent; with duplicates, the first match wins.
		return -1;
	}

	public static int indexOfId(int id, int[] ids)
	{
		for(int i = 0; i < ids.length; i++)
			if(ids[i] == id)
				return i;
		return -1;
	}

	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static boolean isLandscape(Activity a)
	{
		return a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// from Lollipop on, the launched app is found another way
	public static boolean useAltLaunchCheckText()
	{
		// True on API level 21 and above.
		return getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP;
	}

	// app widgets came with Cupcake
	public static boolean checkWidgetSupport()
	{
		boolean supported = getSdkVersion() >= Build.VERSION_CODES.CUPCAKE;
		if(!supported)
			Logger.warn("Misc", "no app widget support");
		return supported;
	}

	public static String getText(TextView v)
	{
		return v.getText().toString();
	}

	public static Double parseDouble(String s)
	{
		try
		{
			return Double.valueOf(s);
		}
		catch(NumberFormatException e)
		{
			// Returns null in place of an exception for text Double.valueOf rejects, such as "" or
			// "1.5x"; "1.5" gives 1.5.
			return null;
		}
	}

	public static void toastText(Context c, String text)
	{
		Toast.makeText(c, text, Toast.LENGTH_LONG).show();
	}

	public static void toast(Context c, int id)
	{
		toastText(c, Strings.get(c, id));
	}

	/**
	 * Info and warning toasts look exactly like plain ones.
	 */
	public static void toastInfo(Context c, int id)
	{
		toast(c, id);
	}

	public static void toastWarningText(Context c, String text)
	{
		toastText(c, text);
	}

	public static void toastError(Context c, int id, Object... args)
	{
		StringBuilder text = new StringBuilder(Strings.get(c, id));
		// Each argument is added after a space: number 1799 with "#1621" reads "#1799 #1621".
		for(Object arg : args)
			text.append(' ').append(arg);
		toastText(c, text.toString());
	}
}
