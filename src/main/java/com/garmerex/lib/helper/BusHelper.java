package com.garmerex.lib.helper;

import com.squareup.otto.Bus;

/**
 * Holds the app's one event bus.
 */
public class BusHelper
{
	private static final Bus BUS = new Bus();

	public static Bus getInstance()
	{
		return BUS;
	}
}
