/*
 * An activity that shows the page named by its intent's data URL in a WebView filling its content,
 * plus static helpers that choose that URL and fetch guides. showGuide prefers a downloaded copy
 * in the chosen language under external storage and falls back to the asset copy.
 * startLangDownload fills that folder in the background and announces the end with a broadcast
 * kept inside the app. Language codes map to spinner positions through R.array.languages_short.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The user guide screen. The guide ships with the app in English; other languages' guides are
 * downloaded into a folder of their own.
 */
public class HTMLView extends Activity
{
	private static final String SHIPPED_LANG = "en";
	private static final String ASSET_URL = "file:///android_asset/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getDataString());
	}

	private static void open(Activity a, String url)
	{
		a.startActivity(new Intent(a, HTMLView.class).setData(Uri.parse(url)));
	}

	// the downloaded copy of the page in the chosen language where there is one
	public static void showGuide(Activity a, String page)
	{
		File dir = getLangDir(Languages.getLang(Misc.getPrefs(a)));
		File local = dir == null ? null : new File(dir, page);
		// For "de" with storage mounted this looks for userguide/de/<page> under external storage;
		// for "en" the folder is null and the asset page opens.
		if(local != null && local.exists())
			open(a, Uri.fromFile(local).toString());
		else
			open(a, ASSET_URL + page);
	}

	public static void showPage(Activity a, String page, int unused, HtmlMode mode)
	{
		open(a, ASSET_URL + page);
	}

	public static String getLangCode(Resources res, int position)
	{
		return res.getStringArray(R.array.languages_short)[position];
	}

	public static int getLangIndex(Resources res, String lang)
	{
		// -1 when the code is not in the array.
		return Misc.indexOfString(lang, res.getStringArray(R.array.languages_short));
	}

	/**
	 * Made where storage allows; null where it can't be, for the language whose guide ships with
	 * the app and for one that has no guide.
	 */
	public static File getLangDir(String lang)
	{
		if(SHIPPED_LANG.equals(lang) || !Languages.hasUserGuide(lang) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File dir = new File(Environment.getExternalStorageDirectory(), "userguide/" + lang);
		// The folder is made on first use; null if mkdirs fails.
		return dir.isDirectory() || dir.mkdirs() ? dir : null;
	}

	public static String getIndexFileName(Resources res, String lang)
	{
		return "index.html";
	}

	/**
	 * Fetches the index page of the language's guide off the main thread, then sends the
	 * broadcast Strings.get(a, 530) to this app, whether or not the page came.
	 */
	public static boolean startLangDownload(Activity a, final String lang)
	{
		final File dir = getLangDir(lang);
		if(dir == null)
			return false;
		// The thread holds the application context rather than the activity, because it can
		// outlive the screen.
		final Context app = a.getApplicationContext();
		final String name = getIndexFileName(a.getResources(), lang);
		final String url = a.getString(R.string.guide_server_url) + lang + "/" + name;
		new Thread()
		{
			@Override
			public void run()
			{
				File target = new File(dir, name);
				// The page is written under a .part name and renamed at the end, so showGuide
				// never finds a half-written page.
				File part = new File(dir, name + ".part");
				try
				{
					try(InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part))
					{
						byte[] buf = new byte[8192];
						// read returns -1 at the end of the stream, which ends the loop.
						for(int n; (n = in.read(buf)) > 0; )
							out.write(buf, 0, n);
					}
					if(!part.renameTo(target))
						throw new IOException("can't store " + target);
				}
				catch(IOException e)
				{
					Logger.error("HTMLView", "download " + url + ": " + e);
					// A failed fetch or rename leaves no partial file behind.
					part.delete();
				}
				// Sent after success and failure alike, so a receiver waiting for the end is
				// always told; setPackage keeps delivery within this app.
				app.sendBroadcast(new Intent(Strings.get(app, 530)).setPackage(app.getPackageName()));
			}
		}.start();
		// False means no download started, for example for "en" or when storage is not mounted.
		return true;
	}

	public static ProgressDialog showProgress(Activity a)
	{
		return ProgressDialog.show(a, null, null, true);
	}
}
