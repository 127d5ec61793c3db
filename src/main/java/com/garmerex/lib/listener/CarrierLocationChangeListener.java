/*
 * Callback for carrier location changes; CrossBorderPhoneStateListener passes null as the
 * CellLocation.
 */
package com.garmerex.lib.listener;

import android.telephony.CellLocation;

public interface CarrierLocationChangeListener
{
	public void onCarrierLocationChanged(CellLocation cellLocation);
}
