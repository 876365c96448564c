package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting service, which is not rebuilt here: what the app
 * reports is written to the Android log.
 */
public final class Crashlytics
{
	private static final String TAG = "Crashlytics";

	private Crashlytics()
	{
	}

	public static void log(int priority, String tag, String msg)
	{
		Log.println(priority, tag, msg);
	}

	public static void logException(Throwable throwable)
	{
		Log.e(TAG, String.valueOf(throwable), throwable);
	}
}
