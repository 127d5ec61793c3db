package com.garmerex.geojson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Stand-in for the maker's GeoJSON library, which no registry serves: reads GeoJSON geometries with
 * Gson.
 */
public class GeoJson
{
	/**
	 * Registers what turns a geometry into a Point, Polygon or MultiPolygon by its "type"; other types
	 * become null.
	 */
	public static void registerAdapters(GsonBuilder builder)
	{
		builder.registerTypeAdapter(Geometry.class, new JsonDeserializer<Geometry>()
		{
			@Override
			public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
			{
				JsonObject object = json.getAsJsonObject();
				JsonElement coordinates = object.get("coordinates");
				switch (object.get("type").getAsString())
				{
					case "Point":
						double[] position = context.deserialize(coordinates, double[].class);
						return new Point(position[0], position[1]);
					case "Polygon":
						return new Polygon(context.deserialize(coordinates, double[][][].class));
					case "MultiPolygon":
						double[][][][] parts = context.deserialize(coordinates, double[][][][].class);
						Polygon[] polygons = new Polygon[parts.length];
						for (int i = 0; i < parts.length; i++)
						{
							polygons[i] = new Polygon(parts[i]);
						}
						return new MultiPolygon(polygons);
					default:
						return null;
				}
			}
		});
	}
}
