/*
 * Finds the launcher activity that the manifest declares, runs it through create, start, resume
 * and visible under Robolectric, then lays its window out at 480 by 800 pixels and draws it into a
 * bitmap saved as a PNG.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher intent, and writes a screenshot
 * of its screen to target/settings.png. Run: mvn test -Dtest=SettingsLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsLauncher
{
	@Test
	public void start() throws Exception
	{
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(main, launch).setup().visible().get();
		// Lets work posted during startup run before drawing.
		ShadowLooper.idleMainLooper();

		View root = a.getWindow().getDecorView();
		// Measured and laid out by hand, so the layout matches the bitmap's size exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist; the path is relative to the working directory.
		try(FileOutputStream out = new FileOutputStream("target/settings.png"))
		{
			// PNG is lossless, so the quality value has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
