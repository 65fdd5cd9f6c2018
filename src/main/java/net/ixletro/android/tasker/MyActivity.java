/*
 * When a subclass calls super.onCreate first, both settings take effect right after the platform's
 * onCreate and before the subclass's own steps.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: each takes the orientation and status bar settings as it is created.
 */
public class MyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Settings.applyOrientation(this);
		Settings.applyHideStatusBar(this);
	}
}
