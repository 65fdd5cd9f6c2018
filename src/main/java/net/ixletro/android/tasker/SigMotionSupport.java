/*
 * Reports whether a significant motion sensor exists; a missing sensor service counts as no
 * sensor, and SystemHelper logs it.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SigMotionSupport
{
	public static boolean isAvailable(Context c)
	{
		SensorManager sm = (SensorManager) SystemHelper.getService(c, Context.SENSOR_SERVICE, "SigMotionSupport", "isAvailable");
		return sm != null && sm.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION) != null;
	}
}
