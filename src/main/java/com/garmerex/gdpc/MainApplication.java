/*
 * Fills the shared content and UI settings singletons from string resources, then asks the system
 * to start the cross-border service.
 */
package com.garmerex.gdpc;

import android.app.Application;
import android.content.Intent;

import com.garmerex.gdpc.fa.R;
import com.garmerex.lib.factory.LegacyViewFactory;
import com.garmerex.lib.resolver.NativeResolver;
import com.garmerex.lib.service.CrossBorderService;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.UiSettings;

/**
 * The start: sets up the framework and starts the cross-border service.
 */
public class MainApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		ContentSettings.getInstance().setContentBaseUrl(getString(R.string.content_base_url));
		ContentSettings.getInstance().setContentVersion(getString(R.string.content_version));
		ContentSettings.getInstance().setAppId(getString(R.string.app_id));

		UiSettings.getInstance().setContext(this);
		UiSettings.getInstance().setViewFactory(new LegacyViewFactory());
		UiSettings.getInstance().registerUriResolver("app", new NativeResolver(this));

		startService(new Intent(this, CrossBorderService.class));
	}
}
