package com.garmerex.storm.language.lib.helper;

import android.net.Uri;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.processor.Mapping;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * Stand-in for the maker's storm framework, which no registry serves: texts from the language pack
 * of the content bundle.
 */
public class LocalisationHelper
{
	public static final String LANGUAGE_PACK = "cache://languages/en.json";

	/**
	 * @return the pack's text for the key with each mapping's value in place of its {KEY}, or the key
	 * itself when the pack lacks it
	 */
	public static String localise(String key, Mapping... mappings)
	{
		InputStream in = UiSettings.getInstance().getFileFactory().loadFromUri(Uri.parse(LANGUAGE_PACK));
		if (in == null)
		{
			return key;
		}

		String text = key;
		try (Reader reader = new InputStreamReader(in, "UTF-8"))
		{
			Map<String, String> pack = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
			if (pack != null && pack.containsKey(key))
			{
				text = pack.get(key);
			}
		}
		catch (IOException | JsonParseException e)
		{
			return key;
		}

		for (Mapping mapping : mappings)
		{
			text = text.replace("{" + mapping.getKey() + "}", mapping.getValue());
		}
		return text;
	}
}
