/*
 * Reports whether the companion package is installed by asking the package manager for its info.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.pm.PackageManager;

public class FactoryCheck
{
	// the companion app that builds stand-alone apps
	static final String FACTORY_PACKAGE = "net.ixletro.android.appfactory";

	public static boolean isAvailable(Context c)
	{
		try
		{
			c.getPackageManager().getPackageInfo(FACTORY_PACKAGE, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// getPackageInfo throws this when no such package is installed.
			return false;
		}
	}
}
