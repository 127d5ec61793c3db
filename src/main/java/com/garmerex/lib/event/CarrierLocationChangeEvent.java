package com.garmerex.lib.event;

/**
 * Posted on the bus when the network's country is known, with its ISO2 code.
 */
public class CarrierLocationChangeEvent
{
	private String countryCode;

	public CarrierLocationChangeEvent(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getCountryCode()
	{
		return countryCode;
	}
}
