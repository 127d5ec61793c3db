package com.garmerex.storm.message.lib.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the maker's storm framework, which no registry serves: the push receiver. A
 * broadcast with a "registration_id" delivers a push token, any other a push message.
 */
public class MessageReceiver extends BroadcastReceiver
{
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		String token = intent.getStringExtra("registration_id");
		if (token != null)
		{
			registerCallback(token);
		}
		else if (intent.getExtras() != null)
		{
			handleNotification(intent.getStringExtra("message_type"), intent.getExtras());
		}
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Called with a new push token
	 */
	public void registerCallback(String token)
	{
	}

	/**
	 * Shows the message's "message" text in a notification
	 *
	 * @return true if it was shown
	 */
	public boolean handleNotification(String messageType, Bundle messageData)
	{
		String text = messageData.getString("message");
		if (text == null)
		{
			return false;
		}

		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(text.hashCode(), notification);
		return true;
	}
}
