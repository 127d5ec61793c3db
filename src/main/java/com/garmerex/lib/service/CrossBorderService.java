package com.garmerex.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garmerex.gdpc.CrossBorderActivity;
import com.garmerex.gdpc.fa.R;
import com.garmerex.lib.Constants;
import com.garmerex.lib.event.CarrierLocationChangeEvent;
import com.garmerex.lib.helper.AnalyticsHelper;
import com.garmerex.lib.helper.BusHelper;
import com.garmerex.lib.helper.CrossBorderHelper;
import com.garmerex.lib.listener.CarrierLocationChangeListener;
import com.garmerex.lib.listener.CrossBorderPhoneStateListener;
import com.garmerex.lib.listener.OnCountryResolverListener;
import com.garmerex.lib.task.ResolveCountryTask;
import com.garmerex.model.Country;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

/**
 * This class detects when the user has crossed the border between two countries, and notifies the user if appropriate.
 *
 */

public class CrossBorderService extends Service implements
        CarrierLocationChangeListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnCountryResolverListener
{
    public static final String TAG = CrossBorderService.class.getSimpleName();

    public static final String GA_CATEGORY = "Cross Border";

    /**
     * 15 minutes is 900,000 ms between low-power updates. The 45-minute max wait lets up to three
     * updates arrive together, and the 5-minute fastest interval caps how often updates can be
     * delivered.
     */
    public static final long LOCATION_UPDATE_INTERVAL = 1000 * 60 * 15; // 15 minutes
    public static final long LOCATION_UPDATE_MAX = 1000 * 60 * 45; // 45 minutes
    public static final long LOCATION_UPDATE_FASTEST = 1000 * 60 * 5; // 5 minutes

    public static final int NOTIFICATION_REQUEST_CODE = 102;
    public static final int NOTIFICATION_ID = 2;

    // Track connected to the mobile network
    protected boolean cellularConnected = false;

    // Client for the google fused location provider
    protected GoogleApiClient mGoogleApiClient;

    // Location requests
    protected LocationRequest mLocationRequest;

    // Listener registered with the telephony manager
    protected CrossBorderPhoneStateListener phoneStateListener;

    /**
     * Binder that gives access to this service instance.
     */
    public class CrossBorderServiceBinder extends Binder
    {
        /**
         * The binder exposes nothing but this service instance.
         */
        CrossBorderService getService()
        {
            return CrossBorderService.this;
        }
    }

    /**
     * Called when the service starts
     *
     * @override
     */
    @Override
    public void onCreate()
    {
        // Cellular state is tried first. The fused provider, which needs a network lookup per fix,
        // is set up only when that registration returned false.
        super.onCreate();

        // This will attempt to register listeners to the Cellular radio for changes, but this can fail if the permissions
        // are not granted on Marshmallow and above
        cellularConnected = registerForCellularUpdates(PhoneStateListener.LISTEN_SERVICE_STATE);

        // If we can't get the cellular updates the registerForCellularUpdates will fail, in which case we can listen
        // for location updates from the FusedLocationProvider instead and make a call over the internet to get a country.
        if (!cellularConnected)
        {
            Log.w(TAG, "Failed to register listener for the cellular radio changes");
            Log.w(TAG, "Listening for FusedLocationProvider updates instead");

            registerForLocationUpdates();
        }
    }

    /**
     * Called when the service is destroyed, including by stopSelf
     */
    @Override
    public void onDestroy()
    {
        // Stop the cellular and location updates this service registered for
        if (phoneStateListener != null)
        {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        if (mGoogleApiClient != null)
        {
            if (mGoogleApiClient.isConnected())
            {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }

            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }

    /**
     * Registers for location updates
     */
    protected void registerForLocationUpdates()
    {
        // Updates are requested only in onConnected. In this mode a failed or suspended connection
        // stops the service.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();
    }

    /**
     * Registers for cellular network updates
     *
     * If the app is running on Marshmallow or above we need to make sure we have the READ_PHONE_STATE permission
     * otherwise this will fail.
     *
     * @param listenFlag The PhoneStateListener update flag
     *
     * @return True if the listener was registered, false otherwise
     */
    protected boolean registerForCellularUpdates(int listenFlag)
    {
        // This will return true if we connect the listener
        boolean connected = false;

        // Get the telephone manager, if the device doesnt have one, or it's broken then telephonyManager could be null
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // This will need permission on Marshmallow+
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
            // Create the phone state listener
            phoneStateListener = new CrossBorderPhoneStateListener(this);

            // Once we have the listener connect it to the Telephony manager so it knows what to report on
            telephonyManager.listen(phoneStateListener, listenFlag);

            // And store that all worked
            connected = true;
        }

        // True only when a TelephonyManager exists and the SIM is ready; otherwise the caller
        // falls back to location updates.
        return connected;
    }

    /**
     * Checks if a notification should be displayed and if so creates and displays one to the user.
     */
    protected void sendNotification(String newCountry)
    {
        // Check if we've already notified this country and bail if so
        if (hasBeenNotified(newCountry))
        {
            // This check must run before onCountryChanged stores the new code in "last_country".
            // After that write, every country would look already notified.
            return;
        }

        // Check if the user has cross border notifications turned off in settings
        if (!CrossBorderHelper.isEnabled(getApplicationContext()))
        {
            // The caller still stores the new country when notifications are off, so turning them
            // on later gives no notification for the current country.
            return;
        }

        Country targetCountry = CrossBorderHelper.getCountry(this, newCountry);
        // An unrecognised code is reported to analytics and nothing is shown, though the caller
        // still stores it.
        if (targetCountry == null)
        {
            AnalyticsHelper.sendEvent(GA_CATEGORY, "Failed to detect country", newCountry);
            return;
        }

        // Get the last location
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the previous country, because the caller writes the new one only after this
        // method returns. On first run it is null, and the labels read "null - XX".
        String lastCountryCode = prefs.getString(Constants.PREFS_LAST_DETECTED_COUNTRY, null);

        // Check if we've crossed into the user's home country
        if (CrossBorderHelper.isInHomeCountry(getApplicationContext(), newCountry))
        {
            // Returning home only records analytics and never shows a notification. Any failure
            // while building the label is printed and ignored.
            try
            {
                // Set the GA label to the last country and the country code for home
                String gaLabel = lastCountryCode + " - " + CrossBorderHelper.getUserHomeCountryCode(this);
                AnalyticsHelper.sendEvent(GA_CATEGORY, "Returned home", gaLabel);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // This is not local to the country, so send a notification
            // Set the GA label as from last country to this country
            String gaLabel = lastCountryCode + " - " + newCountry;
            AnalyticsHelper.sendEvent(GA_CATEGORY, "Crossed Border", gaLabel);

            // Intent to send to opening the app
            Intent intent = new Intent(getApplicationContext(), CrossBorderActivity.class);
            // The code is passed lower-cased, so "FR" becomes "fr".
            intent.putExtra("country_code", newCountry.toLowerCase(Locale.ENGLISH));
            intent.putExtra("from_notification", true);

            // Setup the mapping
            Mapping mapping = new Mapping("COUNTRYNAME", CrossBorderHelper.getCountryName(newCountry));

            // Get the notification manager
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Generate the notification
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle("First Aid")
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                    .setAutoCancel(true)
                    .setContentText(LocalisationHelper.localise("_CROSSBORDERS_NOTIFICATION_BODY", mapping))
                    .setSmallIcon(R.drawable.ic_notif_info)
                    .setColor(getResources().getColor(R.color.arc_red))
                    .build();

            // FLAG_CANCEL_CURRENT with the fixed request code replaces any earlier pending intent,
            // so a tap opens with this country's extras. The fixed id replaces an earlier
            // notification still showing.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Check if we have already notified the user of this country change so we don't notify them twice
     *
     * @param newCountry New country
     *
     * @return True if they've already been notified, false otherwise
     */
    protected boolean hasBeenNotified(String newCountry)
    {
        // Get the shared prefs store
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Get the last code
        String lastCode = prefs.getString(Constants.PREFS_LAST_DETECTED_COUNTRY, null);

        // Check if they are the same
        boolean notified = !TextUtils.isEmpty(lastCode) && newCountry.equalsIgnoreCase(lastCode);

        // The comparison ignores case, so "FR" after "fr" counts as notified. A missing or empty
        // stored code never does.
        return notified;
    }

    /**
     * Called when the system detects the cellular location has changed.
     *
     * @param cellLocation The new cellular location
     *
     * @override
     */
    @Override
    public void onCarrierLocationChanged(CellLocation cellLocation)
    {
        // Log to Google analytics that the location has changed over the cellular network
        AnalyticsHelper.sendEvent(GA_CATEGORY, "Location Change", "Cellular");

        // Get the telephone manager, if the device doesnt have one, or it's broken then telephonyManager could be null
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // This will need permission on Marshmallow+
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
            // Get the network CC using the telephony manager
            String newCountry = telephonyManager.getNetworkCountryIso();

            // The ISO code may be empty, and onCountryChanged ignores it in that case.
            onCountryChanged(newCountry);
        }
    }

    /**
     * Called when we have a new country
     *
     * @param countryCode The new ISO2 country code
     */
    public void onCountryChanged(String countryCode)
    {
        // If the code is valid tell the bus and send the notification
        if (!TextUtils.isEmpty(countryCode))
        {
            // Tell the bus
            BusHelper.getInstance().post(new CarrierLocationChangeEvent(countryCode));

            // Send the notification
            sendNotification(countryCode);

            // Log this location in the preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // This is written after sendNotification so the check there sees the previous country.
            // The bus event is posted for every non-empty code, including a repeat of the same
            // country.
            prefs.edit().putString(Constants.PREFS_LAST_DETECTED_COUNTRY, countryCode).apply();
        }
    }

    /**
     * Built once on first use and reused for every later update request.
     */
    public LocationRequest getLocationRequest()
    {
        if (mLocationRequest == null)
        {
            // Create the location request
            mLocationRequest = new LocationRequest();

            // Set the update parameters
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
            mLocationRequest.setMaxWaitTime(LOCATION_UPDATE_MAX);
            mLocationRequest.setFastestInterval(LOCATION_UPDATE_FASTEST);
        }

        return mLocationRequest;
    }

    /**
     * Called when the FusedLocationProvider is connected successfully
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        // Start listening for updates
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, getLocationRequest(), this);
    }

    /**
     * Called when the FusedLocationProvider has suspended its connection
     */
    @Override
    public void onConnectionSuspended(int cause)
    {
        // Stop this service if we're listening for FusedLocationProvider updates
        Log.e(TAG, "Stopping service because of suspended connection to the google api client");
        // When cellular updates are registered the service keeps running on them. It stops only
        // when the fused provider is its sole source.
        if (!cellularConnected)
        {
            stopSelf();
        }
    }

    /**
     * Called when the FusedLocationProvider has failed to connect
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Stop this service if we're listening for FusedLocationProvider updates
        Log.e(TAG, "Stopping service because of failed connection to the google api client");
        // Same rule as onConnectionSuspended.
        if (!cellularConnected)
        {
            stopSelf();
        }
    }

    /**
     * Called when the FusedLocationProvider has a location update
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // We have a location now, log it to analytics
        AnalyticsHelper.sendEvent(GA_CATEGORY, "Location Change", "FusedLocationProvider");

        // Now we have a location resolve the location to a country using the service
        new ResolveCountryTask(this, location.getLatitude(), location.getLongitude(), this).execute();
    }

    /**
     * Called when a service tries to bind to this service
     *
     * @param intent The Intent used to bind the service
     * @return The instance of THIS service
     *
     * @override
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // A new binder is made per bind, but each one returns this same service instance.
        return new CrossBorderServiceBinder();
    }

    /**
     * Called when the ResolveCountryTask has a country
     *
     * @param code The ISO2 country code
     *
     * @override
     */
    @Override
    public void onCountryResolved(String code)
    {
        // If we have a valid code, handle the country changed
        if (!TextUtils.isEmpty(code))
        {
            // Each fused location fix starts a ResolveCountryTask whose result arrives here. A
            // repeated country is posted to the bus again but is not notified twice.
            onCountryChanged(code);
        }
    }
}
