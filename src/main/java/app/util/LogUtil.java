/*
 * Passes debug, error, warn and info messages to android.util.Log only while
 * ImDebugConfig.debugMode is true. When it is false, every call is dropped, including errors.
 */
package app.util;

import android.util.Log;

import app.resources.ImDebugConfig;

public class LogUtil
{
	public static void debug(String tag, String msg)
	{
		if (ImDebugConfig.debugMode)
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg)
	{
		if (ImDebugConfig.debugMode)
			Log.e(tag, msg);
	}

	public static void warn(String tag, String msg)
	{
		if (ImDebugConfig.debugMode)
			Log.w(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		if (ImDebugConfig.debugMode)
			Log.i(tag, msg);
	}
}
