package com.garmerex.model;

import com.garmerex.geojson.Geometry;

/**
 * One country's GeoJSON Feature: its borders and its ISO2 code.
 */
public class CountryPolygon
{
	private Geometry geometry;
	private Properties properties;

	public Geometry getGeometry()
	{
		return geometry;
	}

	public Properties getProperties()
	{
		return properties;
	}

	public static class Properties
	{
		private String iso2Code;

		public String getIso2Code()
		{
			return iso2Code;
		}
	}
}
