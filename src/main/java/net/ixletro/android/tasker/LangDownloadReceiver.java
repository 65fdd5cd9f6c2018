/*
 * When a guide download ends, has Settings drop this receiver's registration and then refresh the
 * download button, in that order.
 */
package net.ixletro.android.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears that a language guide download has ended.
 */
public class LangDownloadReceiver extends BroadcastReceiver
{
	private final Settings settings;

	public LangDownloadReceiver(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		settings.cleanupReceiver();
		settings.updateDownloadButton();
	}
}
