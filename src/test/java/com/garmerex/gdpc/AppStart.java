package com.garmerex.gdpc;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.lib.service.CrossBorderService;
import com.garmerex.storm.ContentSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (see the README): Robolectric boots the app from
 * its manifest, and this does the hosts' part only. The network reports the country given as
 * -Dcountry, a push token given as -Dtoken arrives, and the stubs/ content server listens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Uri contentBaseUrl = Uri.parse(ContentSettings.getInstance().getContentBaseUrl());
		ContentServer server = new ContentServer(contentBaseUrl.getPort(), ContentSettings.getInstance().getContentVersion());
		try
		{
			// The phone: a ready SIM, the service that the app started, then a network in another country
			ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
			telephony.setSimState(TelephonyManager.SIM_STATE_READY);
			Intent service = shadowOf(app).getNextStartedService();
			Robolectric.buildService(CrossBorderService.class, service).create().startCommand(0, 1);
			telephony.setNetworkCountryIso(System.getProperty("country", "fr"));
			telephony.setServiceState(new ServiceState());

			Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(CrossBorderService.NOTIFICATION_ID);
			if (notification == null)
			{
				System.out.println("No notification posted");
			}
			else
			{
				ShadowNotification shadow = shadowOf(notification);
				System.out.println("Notification posted: " + shadow.getContentTitle() + ": " + shadow.getContentText());
				Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
				CrossBorderActivity activity = Robolectric.buildActivity(CrossBorderActivity.class, tap).setup().get();
				TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
				System.out.println("CrossBorderActivity shows: " + view.getText());
			}

			// The push service: a token arrives
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", System.getProperty("token", "start-token")));
			shadowOf(Looper.getMainLooper()).idle();
			// The content server prints what it receives
			if (server.getRegistrations().poll(10, TimeUnit.SECONDS) == null)
			{
				System.out.println("No registration reached the content server");
			}
		}
		finally
		{
			server.stop();
		}
	}
}
