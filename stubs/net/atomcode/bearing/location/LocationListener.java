package net.atomcode.bearing.location;

import android.location.Location;

/** Stand-in for the Bearing location library, which no registry serves. */
public interface LocationListener
{
	public void onUpdate(Location location);

	public void onFailure();
}
