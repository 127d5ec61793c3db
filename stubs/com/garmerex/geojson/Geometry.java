package com.garmerex.geojson;

/** Stand-in for the maker's GeoJSON library, which no registry serves: a GeoJSON geometry. */
public abstract class Geometry
{
}
