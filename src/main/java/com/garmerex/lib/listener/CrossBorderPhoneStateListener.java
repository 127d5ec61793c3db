package com.garmerex.lib.listener;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Tells its listener when the phone's service state changes, the moment a new network, and so
 * perhaps a new country, is registered.
 */
public class CrossBorderPhoneStateListener extends PhoneStateListener
{
	private CarrierLocationChangeListener listener;

	public CrossBorderPhoneStateListener(CarrierLocationChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState)
	{
		// A service state carries no cell location; the listener reads the network country itself.
		listener.onCarrierLocationChanged(null);
	}
}
