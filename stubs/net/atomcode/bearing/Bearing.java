package net.atomcode.bearing;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import net.atomcode.bearing.location.Accuracy;
import net.atomcode.bearing.location.LocationListener;

/**
 * Stand-in for the Bearing location library, which no registry serves: a location lookup handed on
 * to Android's LocationManager. It answers from the providers' last known locations, where any fix
 * is good enough for Accuracy.LOW, the only level asked for.
 */
public class Bearing
{
	private Context context;
	private Accuracy accuracy;
	private boolean useCache;
	private long cacheAge;
	private LocationListener listener;

	private Bearing(Context context)
	{
		this.context = context;
	}

	public static Bearing with(Context context)
	{
		return new Bearing(context);
	}

	public Bearing locate()
	{
		return this;
	}

	public Bearing accuracy(Accuracy accuracy)
	{
		this.accuracy = accuracy;
		return this;
	}

	public Bearing cache(boolean useCache, long maxAgeMillis)
	{
		this.useCache = useCache;
		this.cacheAge = maxAgeMillis;
		return this;
	}

	public Bearing listen(LocationListener listener)
	{
		this.listener = listener;
		return this;
	}

	/**
	 * Hands the newest last known location no older than the cache age to onUpdate, or calls
	 * onFailure when there is none.
	 */
	public void start()
	{
		Location newest = null;
		if (useCache && accuracy == Accuracy.LOW)
		{
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true))
			{
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && System.currentTimeMillis() - location.getTime() <= cacheAge
						&& (newest == null || location.getTime() > newest.getTime()))
				{
					newest = location;
				}
			}
		}

		if (newest != null)
		{
			listener.onUpdate(newest);
		}
		else
		{
			listener.onFailure();
		}
	}
}
