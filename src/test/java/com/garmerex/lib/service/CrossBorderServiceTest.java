/*
 * Robolectric tests drive CrossBorderService through shadowed telephony and location input, then
 * check the Otto event it posts, the "last_country" preference it saves and the notification it
 * shows. The cellular tests give it a ready SIM from "us" before starting it and then change the
 * network country. The no-SIM test waits for the service to stop itself and feeds it location
 * fixes instead. Each helper cancels all notifications first, so a later notification count
 * reflects only the latest step. All tests share the default preferences and the shadow managers
 * fetched in setUp.
 */
package com.garmerex.lib.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.gdpc.CrossBorderActivity;
import com.garmerex.lib.event.CarrierLocationChangeEvent;
import com.garmerex.lib.helper.BusHelper;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossBorderServiceTest
{
	private Application app;
	private SharedPreferences prefs;
	private ShadowTelephonyManager telephony;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		notifications = shadowOf(app.getSystemService(NotificationManager.class));
	}

	/**
	 * The country is set before the new ServiceState, so anything the state change sets off reads
	 * the new code.
	 */
	private void networkCountry(String code)
	{
		app.getSystemService(NotificationManager.class).cancelAll();
		telephony.setNetworkCountryIso(code);
		telephony.setServiceState(new ServiceState());
	}

	/**
	 * A ready SIM from "us" makes "us" the home country, which is why a later "us" network change
	 * posts nothing.
	 */
	private CrossBorderService startCellular()
	{
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		telephony.setSimCountryIso("us");
		return Robolectric.setupService(CrossBorderService.class);
	}

	@Test
	public void crossingIntoACountryNotifiesAndTheNotificationOpensIt()
	{
		final List<String> events = new ArrayList<>();
		Object subscriber = new Object()
		{
			@Subscribe
			public void onEvent(CarrierLocationChangeEvent event)
			{
				events.add(event.getCountryCode());
			}
		};
		// The subscriber is registered only around the one change, so events holds exactly the
		// codes from this test.
		BusHelper.getInstance().register(subscriber);
		startCellular();
		networkCountry("fr");
		BusHelper.getInstance().unregister(subscriber);

		assertEquals("[fr]", events.toString());
		assertEquals("fr", prefs.getString("last_country", null));
		Notification notification = notifications.getNotification(CrossBorderService.NOTIFICATION_ID);
		assertEquals("First Aid", shadowOf(notification).getContentTitle());
		assertEquals("Welcome to France. Tap to see first aid advice for this country.", shadowOf(notification).getContentText());
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CrossBorderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("fr", intent.getStringExtra("country_code"));

		// Building the activity from the notification's own saved intent shows that the
		// country_code extra reaches the screen.
		CrossBorderActivity activity = Robolectric.buildActivity(CrossBorderActivity.class, intent).setup().get();
		TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("France", view.getText().toString());
	}

	@Test
	public void noNotificationAtHomeForAnUnknownOrRepeatedCountryOrWhenDisabled()
	{
		// Each step starts with no notifications: home "us" and unknown "jp" post none, a first
		// "fr" posts one, and a repeated "fr" posts none.
		startCellular();
		networkCountry("us");
		assertEquals(0, notifications.size());
		networkCountry("jp");
		assertEquals(0, notifications.size());
		networkCountry("fr");
		assertEquals(1, notifications.size());
		networkCountry("fr");
		assertEquals(0, notifications.size());

		// Disabling cross-border notifications suppresses only the notification; the test expects
		// "it" to be saved as the last country anyway.
		prefs.edit().putBoolean("cross_border_enabled", false).apply();
		networkCountry("it");
		assertEquals(0, notifications.size());
		assertEquals("it", prefs.getString("last_country", null));
	}

	private void fix(CrossBorderService service, double latitude, double longitude) throws InterruptedException
	{
		app.getSystemService(NotificationManager.class).cancelAll();
		Location location = new Location("fused");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		service.onLocationChanged(location);

		// The serial executor runs this only after the country task
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				done.countDown();
			}
		});
		// The ten-second bound fails the test instead of hanging it if the executor never reaches
		// the latch.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Idling the main looper lets work that the finished task hands to the main thread, such
		// as the notification, take effect before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutSimTheFusedConnectionFailsAndFixesNotifyAbroadOnly() throws InterruptedException
	{
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		CrossBorderService service = Robolectric.setupService(CrossBorderService.class);
		// The failed connection comes back from a background thread
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++)
		{
			// At most 100 rounds of 50 ms each give the service about five seconds to stop itself.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());

		// A fix at (0, 0) resolves to no country, so nothing is saved.
		fix(service, 0, 0);
		assertNull(prefs.getString("last_country", null));
		fix(service, 40.7, -74);
		assertEquals(0, notifications.size());
		fix(service, 48.85, 2.35);
		assertEquals("Welcome to France. Tap to see first aid advice for this country.",
				shadowOf(notifications.getNotification(CrossBorderService.NOTIFICATION_ID)).getContentText());
		fix(service, 40.7, -74);
		assertEquals(0, notifications.size());
		// The location path saves the code in upper case ("US"), unlike the lower-case network
		// codes in the cellular tests.
		assertEquals("US", prefs.getString("last_country", null));
		fix(service, 38.12, 13.36);
		assertEquals("Welcome to Italy. Tap to see first aid advice for this country.",
				shadowOf(notifications.getNotification(CrossBorderService.NOTIFICATION_ID)).getContentText());
	}

	@Test
	public void aDestroyedServiceNoLongerFollowsTheNetworkCountry()
	{
		// The SIM is set up as in startCellular, so the test expects a silent service only because
		// it was destroyed.
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		telephony.setSimCountryIso("us");
		Robolectric.buildService(CrossBorderService.class).create().destroy();
		networkCountry("fr");
		assertEquals(0, notifications.size());
		assertNull(prefs.getString("last_country", null));
	}
}
