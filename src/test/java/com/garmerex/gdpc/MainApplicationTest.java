/*
 * Checks that the application Robolectric booted from the manifest is MainApplication, that it
 * filled the settings singletons from resources and that it asked to start the cross-border
 * service.
 */
package com.garmerex.gdpc;

import android.app.Application;

import com.garmerex.lib.factory.LegacyViewFactory;
import com.garmerex.lib.service.CrossBorderService;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.UiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
	@Test
	public void theStartSetsUpTheFrameworkAndStartsCrossBorderService()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApplication);
		// Robolectric records startService calls instead of running them, so the started service
		// is read from the application's shadow.
		assertEquals(CrossBorderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// These expected values mirror the app's string resources, so a resource change must be
		// made here too.
		assertEquals("http://localhost:8085/", ContentSettings.getInstance().getContentBaseUrl());
		assertEquals("v1.0/", ContentSettings.getInstance().getContentVersion());
		assertEquals("gdpc-android-fa", ContentSettings.getInstance().getAppId());
		assertTrue(UiSettings.getInstance().getViewFactory() instanceof LegacyViewFactory);
	}
}
