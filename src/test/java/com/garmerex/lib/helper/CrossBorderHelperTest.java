/*
 * Tests CrossBorderHelper against the app's bundled content: the country list and names, locating
 * points in country polygons, and the fallbacks for home and current country and for preferences.
 */
package com.garmerex.lib.helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossBorderHelperTest
{
	private Application app;
	private SharedPreferences prefs;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		telephony = shadowOf(app.getSystemService(TelephonyManager.class));
	}

	@Test
	public void countriesComeFromTheContentBundleWithBothNameForms()
	{
		// The bundled content holds three countries, so adding one changes this count.
		assertEquals(3, CrossBorderHelper.getAllCountries(app).size());
		// Lookup ignores the case of the code and returns the stored uppercase code; an absent
		// code gives null.
		assertEquals("FR", CrossBorderHelper.getCountry(app, "fr").getCode());
		assertNull(CrossBorderHelper.getCountry(app, "jp"));
		assertEquals("France", CrossBorderHelper.getCountry(app, "FR").getName().getContent().get("en"));
		assertEquals("Italia", CrossBorderHelper.getCountry(app, "it").getName().getContent().get("it"));
		// getCountryName takes only a code and a language, here giving the French name for Italy.
		assertEquals("Italie", CrossBorderHelper.getCountryName("IT", "fr"));
	}

	@Test
	public void locationsResolveToTheCountryWhosePolygonHoldsThem()
	{
		// Latitude is passed first; 48.85, 2.35 lies in Paris.
		assertEquals("FR", CrossBorderHelper.getCountryCodeForLocation(app, 48.85, 2.35));
		// Palermo, in the second part of Italy's MultiPolygon
		assertEquals("IT", CrossBorderHelper.getCountryCodeForLocation(app, 38.12, 13.36));
		// A point in no polygon, here 0, 0, gives null.
		assertNull(CrossBorderHelper.getCountryCodeForLocation(app, 0, 0));
	}

	@Test
	public void homeAndCurrentCountryFallBackFromTelephonyToPreferencesToLocale()
	{
		// The SIM country gives the home country and the network country the current one, both
		// kept lowercase.
		telephony.setSimCountryIso("fr");
		telephony.setNetworkCountryIso("it");
		assertEquals("fr", CrossBorderHelper.getUserHomeCountryCode(app));
		assertEquals("it", CrossBorderHelper.getCurrentCountryCode(app));
		assertFalse(CrossBorderHelper.isInHomeCountry(app));

		telephony.setSimCountryIso("");
		telephony.setNetworkCountryIso("");
		// With both empty and nothing stored, home falls back to the locale's country, US, while
		// the current country stays empty.
		assertEquals("US", CrossBorderHelper.getUserHomeCountryCode(app));
		assertEquals("", CrossBorderHelper.getCurrentCountryCode(app));

		// A stored home_country then wins over the locale, and last_country stands in for the
		// empty network country.
		prefs.edit().putString("home_country", "de").putString("last_country", "de").apply();
		assertEquals("de", CrossBorderHelper.getUserHomeCountryCode(app));
		assertTrue(CrossBorderHelper.isInHomeCountry(app));

		prefs.edit().putString("home_country", "").apply();
		// With home_country stored as an empty string, fr is expected to count as home.
		assertTrue(CrossBorderHelper.isInHomeCountry(app, "fr"));
	}

	@Test
	public void preferencesDefaultToEnabledAndTheDeviceLanguage()
	{
		assertTrue(CrossBorderHelper.isEnabled(app));
		assertEquals("en", CrossBorderHelper.getUserLanguageCodePreference(app));
		prefs.edit().putString("locale", "pt_BR").apply();
		// For a stored locale such as pt_BR the part after the underscore, BR, is returned.
		assertEquals("BR", CrossBorderHelper.getUserLanguageCodePreference(app));
	}
}
