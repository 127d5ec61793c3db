package com.garmerex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The GeoJSON FeatureCollection of the countries' borders.
 */
public class CountryCollection
{
	@SerializedName("features")
	private CountryPolygon[] countries;

	public CountryPolygon[] getCountries()
	{
		return countries;
	}
}
