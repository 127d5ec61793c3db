/*
 * Answers country questions for the app from several sources. It loads a country list from a
 * cached JSON file, turns ISO codes into display names, and works out the home and current country
 * codes from the SIM, the network and shared preferences. It also finds which country's GeoJSON
 * shape contains a coordinate, using a raw resource. Every member is static, and nothing is cached
 * between calls: each country or location lookup re-reads and re-parses its file. The
 * isInHomeCountry methods compare the home code with the current or given code.
 */
package com.garmerex.lib.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garmerex.gdpc.fa.R;
import com.garmerex.geojson.GeoJson;
import com.garmerex.geojson.MultiPolygon;
import com.garmerex.geojson.Point;
import com.garmerex.geojson.Polygon;
import com.garmerex.lib.Constants;
import com.garmerex.model.Country;
import com.garmerex.model.CountryCollection;
import com.garmerex.model.CountryPolygon;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.property.TextProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public abstract class CrossBorderHelper {

	private static final String FILE_CROSS_BORDER_INFO = "cache://data/cross_borders.json";

	private static String loadFile(Context context) throws IOException
	{
		InputStream in = UiSettings.getInstance().getFileFactory().loadFromUri(Uri.parse(FILE_CROSS_BORDER_INFO));
		if (in == null)
		{
			throw new FileNotFoundException();
		}
		// The "\\A" delimiter matches only the start of input, so next() returns the whole stream
		// as one token. An empty stream yields no token, hence the "" fallback.
		Scanner s = new Scanner(in).useDelimiter("\\A");
		String jsonData = s.hasNext() ? s.next() : "";

		s.close();
		in.close();
		return jsonData;
	}

	public static String getCountryName(String code)
	{
		// Builds a locale with an empty language and the code as its country, then names that
		// country in US English, so "DE" gives "Germany".
		return new Locale("", code).getDisplayCountry(Locale.US);
	}

	public static String getCountryName(String code, String localLanguageCode)
	{
		return new Locale("", code).getDisplayCountry(new Locale(localLanguageCode));
	}

	public static String getDeviceCountryCode(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		Locale currentJavaLocale = config.locale;
		return currentJavaLocale.getCountry();
	}

	public static String getDeviceLanguageCode(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		Locale currentLocale = config.locale;
		return currentLocale.getLanguage();
	}

	public static String getUserLanguageCodePreference(Context context)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored value is split on "_" and only the last part is kept, so "pt_BR" yields "BR".
		// A value without an underscore is returned whole.
		String[] code = sp.getString(Constants.PREFS_LOCALE, getDeviceLanguageCode(context)).split("_");
		return code[code.length - 1];
	}

	public static Country getCountry(Context context, String countryCode)
	{
		List<Country> countries = getAllCountries(context);
		if (countries == null || countries.size() == 0)
		{
			return null;
		}
		for (Country country : countries)
		{
			// The match ignores case, and the first match in file order wins. A null countryCode
			// never matches, so the method returns null.
			if (country.getCode().equalsIgnoreCase(countryCode))
			{
				return country;
			}
		}
		return null;
	}

	public static List<Country> getAllCountries(Context context)
	{
		List<Country> countries = null;
		// A missing or unreadable file is only logged, and the method then returns null. JSON
		// syntax errors are not caught here and reach the caller.
		try
		{
			String jsonData = loadFile(context);
			Type collCountryType = new TypeToken<ArrayList<Country>>() {}.getType();
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(TextProperty.class, new JsonDeserializer<TextProperty>()
			{
				@Override
				public TextProperty deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
				{
					// A text property's "content" may be a plain string or an object. A string is
					// wrapped in a map keyed by the device's default language, for example {"en":
					// "..."}. An object is parsed by a fresh Gson without this adapter, so parsing
					// does not recurse back into it.
					JsonElement content = json.getAsJsonObject().get("content");
					TextProperty textProperty;
					if (content.isJsonPrimitive())
					{
						textProperty = new TextProperty();
						textProperty.setContent(new HashMap<String, String>());
						textProperty.getContent().put(Locale.getDefault().getLanguage(), content.getAsString());
					}
					else
					{
						textProperty = new Gson().fromJson(json, TextProperty.class);
					}

					return textProperty;
				}
			});
			countries = gsonBuilder.create().fromJson(jsonData, collCountryType);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return countries;
	}


	/**
	 * @param context Context
	 * @return 'true' if current country (where device is at the moment) is the same as users home country
	 */
	public static boolean isInHomeCountry(Context context)
	{
		String homeCountryCode = getUserHomeCountryCode(context);
		String currentCountryCode = getCurrentCountryCode(context);
		// The comparison ignores case because SIM and network ISO codes are lower case, while
		// locale country codes are upper case. This makes "de" and "DE" compare equal.
		return homeCountryCode.equalsIgnoreCase(currentCountryCode);
	}

	public static String getUserHomeCountryCode(Context context)
	{
		String homeCountryCode;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A non-empty SIM country wins. Otherwise the saved home-country preference is used, and
		// if that was never set, the device locale's country.
		if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getSimCountryIso()))
		{
			homeCountryCode = telephonyManager.getSimCountryIso();
		}
		else
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			homeCountryCode = sp.getString(Constants.PREFS_CROSS_BORDER_HOME_COUNTRY, getDeviceCountryCode(context));
		}
		return homeCountryCode;
	}

	public static String getCurrentCountryCode(Context context)
	{
		String currentCountryCode;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the country of the registered network when it is known. Otherwise it falls back to
		// the last detected country saved in preferences, or "" if none was saved.
		if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getNetworkCountryIso()))
		{
			currentCountryCode = telephonyManager.getNetworkCountryIso();
		}
		else
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			currentCountryCode = sp.getString(Constants.PREFS_LAST_DETECTED_COUNTRY, "");
		}
		return currentCountryCode;
	}

	public static String getCountryCodeForLocation(Context context, double latitude, double longitude)
	{
		CountryPolygon[] polygons = getCountryPolygons(context);
		return getCountryCodeForLocation(polygons, latitude, longitude);
	}

	public static String getCountryCodeForLocation(CountryPolygon[] polygons, double latitude, double longitude)
	{

		if (polygons != null && polygons.length > 0)
		{
			// GeoJSON points take longitude first, so the arguments are swapped relative to this
			// method's parameters.
			Point point = new Point(longitude, latitude);

			// Returns the ISO2 code of the first shape in array order that contains the point.
			// Geometries other than Polygon and MultiPolygon are skipped, and null means no shape
			// matched or there were no shapes.
			for (CountryPolygon polygon : polygons)
			{
				if (polygon.getGeometry() instanceof Polygon)
				{
					Polygon poly = (Polygon) polygon.getGeometry();
					if (poly.contains(point))
					{
						return polygon.getProperties().getIso2Code();
					}
				}
				if (polygon.getGeometry() instanceof MultiPolygon)
				{
					MultiPolygon poly = (MultiPolygon) polygon.getGeometry();
					if (poly.contains(point))
					{
						return polygon.getProperties().getIso2Code();
					}
				}

			}

		}
		return null;
	}

	private static CountryPolygon[] getCountryPolygons(Context context)
	{
		// Lines are joined without separators, which leaves the JSON valid. A read error returns
		// null, and the finally block still closes the reader.
		InputStream inputStream = context.getResources().openRawResource(R.raw.all_countries);
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line;
		try
		{
			while ((line = bufferedReader.readLine()) != null)
			{
				sb.append(line);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				bufferedReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		// The GeoJson adapters are registered before create(), so the built Gson can parse the
		// geometry fields of each country.
		GeoJson.registerAdapters(gsonBuilder);

		Gson customGson = gsonBuilder.create();
		CountryCollection countries = customGson.fromJson(sb.toString(), CountryCollection.class);

		if (countries != null)
		{
			return countries.getCountries();
		}
		return null;
	}


	/**
	 * Compares the given country code to the user's home country
	 *
	 * @param currentCountryCode country code of the current position
	 * @return 'true' if user is in home country or no home country is known
	 */
	public static boolean isInHomeCountry(Context context, String currentCountryCode)
	{
		String homeCountryCode = getUserHomeCountryCode(context);
		// Unlike the one-argument overload, an unknown (empty) home code counts as being at home.
		if (TextUtils.isEmpty(homeCountryCode))
		{
			// No home country known, treat as being at home
			return true;
		}
		return homeCountryCode.equalsIgnoreCase(currentCountryCode);
	}

	/**
	 * @param context Context
	 * @return 'true' if cross border enabled in shared preferences
	 */
	public static boolean isEnabled(Context context)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Cross-border handling is on by default until the preference is explicitly set to false.
		return sp.getBoolean(Constants.PREFS_CROSS_BORDER_ENABLED, true);
	}
}
