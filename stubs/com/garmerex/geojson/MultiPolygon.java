package com.garmerex.geojson;

/** Stand-in for the maker's GeoJSON library, which no registry serves: several polygons as one. */
public class MultiPolygon extends Geometry
{
	private Polygon[] polygons;

	public MultiPolygon(Polygon[] polygons)
	{
		this.polygons = polygons;
	}

	public boolean contains(Point point)
	{
		for (Polygon polygon : polygons)
		{
			if (polygon.contains(point))
			{
				return true;
			}
		}
		return false;
	}
}
