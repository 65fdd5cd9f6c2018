/*
 * Works out the app's language code and tells whether a language has a user guide.
 */
package net.ixletro.android.tasker;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Languages
{
	// the codes of R.array.languages_short, for callers that have no Context
	private static final List<String> codes = Arrays.asList("en", "de", "fr", "es", "it");

	// the codes whose user guide exists
	private static final List<String> withGuide = Arrays.asList("en", "de", "fr");

	public static String getLang(SharedPreferences prefs)
	{
		// A stored code is used as it is; otherwise the device language if it is listed, else the
		// first code, so a device set to "ja" gets "en".
		String lang = prefs.getString("lang", null);
		if(lang == null)
		{
			lang = Locale.getDefault().getLanguage();
			if(!codes.contains(lang))
				lang = codes.get(0);
		}
		return lang;
	}

	public static boolean hasUserGuide(String lang)
	{
		return withGuide.contains(lang);
	}
}
