/*
 * Shows, in a single TextView, the name of the country whose code arrives in the intent, in the
 * user's preferred language, or a name built from the code when the bundle has none in that
 * language.
 */
package com.garmerex.gdpc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garmerex.lib.helper.CrossBorderHelper;
import com.garmerex.model.Country;

/**
 * Shows the country that the cross-border notification named, from its "country_code" extra.
 */
public class CrossBorderActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String code = getIntent().getStringExtra("country_code");
		Country country = CrossBorderHelper.getCountry(this, code);
		TextView view = new TextView(this);
		// An unknown code leaves the view empty instead of failing.
		if (country != null)
		{
			String language = CrossBorderHelper.getUserLanguageCodePreference(this);
			String name = country.getName().getContent().get(language);
			view.setText(name != null ? name : CrossBorderHelper.getCountryName(code, language));
		}
		setContentView(view);
	}
}
