package com.garmerex.storm.util.lib.debug;

import android.util.Log;

/** Stand-in for the maker's storm framework, which no registry serves: writes to the log. */
public class Debug
{
	public static void out(Object message)
	{
		Log.d("Debug", String.valueOf(message));
	}
}
