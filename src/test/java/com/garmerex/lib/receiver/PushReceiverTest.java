/*
 * Tests push handling through broadcasts: a registration token is posted as JSON to a local
 * content server, with the last known location when there is one, and a received message becomes a
 * notification.
 */
package com.garmerex.lib.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garmerex.storm.ContentSettings;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest
{
	private Application app;
	private ContentServer server;

	@Before
	public void setUp() throws IOException
	{
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the server take a free port, and the base URL is pointed at it so
		// registrations reach this server.
		server = new ContentServer(0, ContentSettings.getInstance().getContentVersion());
		ContentSettings.getInstance().setContentBaseUrl("http://localhost:" + server.getPort() + "/");
	}

	@After
	public void tearDown()
	{
		// Stops the server after each test so the next test starts its own.
		server.stop();
	}

	private String register(String token) throws InterruptedException
	{
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", token));
		// Runs the queued main-thread work; the registration is then awaited for up to five
		// seconds, null meaning none arrived.
		shadowOf(Looper.getMainLooper()).idle();
		return server.getRegistrations().poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void tokensAreRegisteredWithTheCachedLocationOrWithout() throws InterruptedException
	{
		// Compared as parsed JSON so key order and spacing do not matter; with no location no
		// location key is sent.
		assertEquals(JsonParser.parseString("{\"appId\":\"fa\",\"token\":\"t1\",\"idiom\":\"android\"}"),
				JsonParser.parseString(register("t1")));

		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(48.85);
		location.setLongitude(2.35);
		location.setTime(System.currentTimeMillis());
		ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// A fresh network fix becomes a GeoJSON Point with longitude before latitude, [2.35,
		// 48.85].
		locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		assertEquals(JsonParser.parseString("{\"appId\":\"fa\",\"token\":\"t2\",\"idiom\":\"android\","
				+ "\"location\":{\"type\":\"Point\",\"coordinates\":[2.35,48.85]}}"), JsonParser.parseString(register("t2")));

		ContentSettings.getInstance().setAppId("gdpc-fa");
		// After the app id changes to gdpc-fa, no registration is expected within five seconds.
		assertNull(register("t3"));
	}

	@Test
	public void aPushMessageIsShownAsANotification()
	{
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Storm warning"));
		shadowOf(Looper.getMainLooper()).idle();
		// The message extra becomes the first notification's text.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Storm warning", shadowOf(notification).getContentText());
	}
}
