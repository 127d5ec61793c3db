package com.garmerex.lib.helper;

import android.util.Log;

/**
 * No analytics SDK can be had here, so events are only written to the log.
 */
public class AnalyticsHelper
{
	public static final String TAG = "Analytics";

	public static void sendEvent(String category, String action, String label)
	{
		Log.i(TAG, category + " / " + action + " / " + label);
	}
}
