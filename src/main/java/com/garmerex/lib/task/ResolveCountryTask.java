package com.garmerex.lib.task;

import android.content.Context;
import android.os.AsyncTask;

import com.garmerex.lib.helper.CrossBorderHelper;
import com.garmerex.lib.listener.OnCountryResolverListener;

/**
 * Finds the country of a point off the main thread, and hands its ISO2 code, or null, to the
 * listener on the main thread.
 */
public class ResolveCountryTask extends AsyncTask<Void, Void, String>
{
	private Context context;
	private double latitude;
	private double longitude;
	private OnCountryResolverListener listener;

	public ResolveCountryTask(Context context, double latitude, double longitude, OnCountryResolverListener listener)
	{
		this.context = context.getApplicationContext();
		this.latitude = latitude;
		this.longitude = longitude;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		return CrossBorderHelper.getCountryCodeForLocation(context, latitude, longitude);
	}

	@Override
	protected void onPostExecute(String code)
	{
		listener.onCountryResolved(code);
	}
}
