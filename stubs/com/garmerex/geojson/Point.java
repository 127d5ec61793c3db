package com.garmerex.geojson;

/** Stand-in for the maker's GeoJSON library, which no registry serves. */
public class Point extends Geometry
{
	private double longitude;
	private double latitude;

	public Point(double longitude, double latitude)
	{
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}
}
