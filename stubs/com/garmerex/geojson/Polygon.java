package com.garmerex.geojson;

/**
 * Stand-in for the maker's GeoJSON library, which no registry serves: an outer ring of [longitude,
 * latitude] positions and its holes.
 */
public class Polygon extends Geometry
{
	private double[][][] rings;

	public Polygon(double[][][] rings)
	{
		this.rings = rings;
	}

	/**
	 * @return true if the point is inside the outer ring and in none of the holes
	 */
	public boolean contains(Point point)
	{
		if (rings.length == 0 || !inRing(rings[0], point))
		{
			return false;
		}
		for (int i = 1; i < rings.length; i++)
		{
			if (inRing(rings[i], point))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Even-odd rule: a ray from the point crosses the ring's edges an odd number of times when the
	 * point is inside.
	 */
	private static boolean inRing(double[][] ring, Point point)
	{
		boolean inside = false;
		double x = point.getLongitude();
		double y = point.getLatitude();
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++)
		{
			if ((ring[i][1] > y) != (ring[j][1] > y)
					&& x < (ring[j][0] - ring[i][0]) * (y - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0])
			{
				inside = !inside;
			}
		}
		return inside;
	}
}
