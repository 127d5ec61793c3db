package net.callumtaylor.asynchttp.obj.entity;

import com.google.gson.JsonElement;

/** Stand-in for the AsyncHttpClient library, which no registry serves: a JSON request body. */
public class JsonEntity
{
	private JsonElement json;

	public JsonEntity(JsonElement json)
	{
		this.json = json;
	}

	@Override
	public String toString()
	{
		return json.toString();
	}
}
