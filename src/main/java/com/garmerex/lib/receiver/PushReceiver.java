package com.garmerex.lib.receiver;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmerex.lib.Constants;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.message.lib.receiver.MessageReceiver;
import com.garmerex.storm.util.lib.debug.Debug;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.atomcode.bearing.Bearing;
import net.atomcode.bearing.location.Accuracy;
import net.atomcode.bearing.location.LocationListener;
import net.callumtaylor.asynchttp.AsyncHttpClient;
import net.callumtaylor.asynchttp.obj.entity.JsonEntity;
import net.callumtaylor.asynchttp.response.JsonResponseHandler;

import java.util.concurrent.TimeUnit;

/**
 * Receives push messages and, once a token exists, registers it with the content server along with
 * a rough device location when one can be found.
 */
public class PushReceiver extends MessageReceiver
{
    /**
     * Handles a push message
     *
     * @override
     */
    @Override
    public boolean handleNotification(final String messageType, final Bundle messageData)
    {
        return super.handleNotification(messageType, messageData);
    }

    /**
     * Called when a push token is generated
     *
     * @override
     */
    @Override
    public void registerCallback(final String token)
    {
        // The super call runs first. The token is then sent from the listener below whether the
        // lookup succeeds or fails. The cache lets a stored low-accuracy location up to one day
        // old (86,400,000 ms) be reused.
        super.registerCallback(token);

        // Once we have a token, start location updates to get the user location
        Bearing.with(getContext()).locate().accuracy(Accuracy.LOW).cache(true, TimeUnit.DAYS.toMillis(1)).listen(new LocationListener()
        {
            @Override
            public void onUpdate(final Location location)
            {
                // Got the location, send everything to the services
                sendToken(token, location);
            }

            @Override
            public void onFailure()
            {
                // No location, send without it
                sendToken(token, null);
            }
        }).start();
    }

    /**
     * Sends the token
     *
     * @param token The token to send
     */
    public void sendToken(final String token, @Nullable final Location location)
    {
        // Create the client
        AsyncHttpClient client = new AsyncHttpClient(ContentSettings.getInstance().getContentBaseUrl() + ContentSettings.getInstance().getContentVersion());

        // Any failure while building or posting is only logged, and no token is sent. For example,
        // an app id with fewer than three dash-separated parts makes parts[2] throw.
        try
        {
            // Split the app id, we need the third part
            String[] parts = ContentSettings.getInstance().getAppId().split("-");

            // Build the data object
            JsonObject jsonObject = new JsonObject();
            // Only the third dash-separated part is sent: an app id of "x-y-z" gives "z".
            jsonObject.addProperty("appId", parts[2]);
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("idiom", "android");

            // Add the location
            if (location != null)
            {
                // GeoJSON Point order puts longitude before latitude, so swapping the two adds
                // below would swap the coordinates.
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(new JsonPrimitive(location.getLongitude()));
                jsonArray.add(new JsonPrimitive(location.getLatitude()));

                JsonObject locationObject = new JsonObject();
                locationObject.addProperty("type", "Point");
                locationObject.add("coordinates", jsonArray);

                // The "location" key is left out entirely when no location was found.
                jsonObject.add("location", locationObject);
            }

            // Create the entity
            JsonEntity entity = new JsonEntity(jsonObject);

            // Send the request
            client.post(Constants.API_PUSH, entity, new JsonResponseHandler()
            {
                @Override
                public void onSuccess()
                {
                    // A successful post only logs the connection details; nothing else uses the
                    // response.
                    Debug.out(getConnectionInfo());
                }
            });
        }
        catch (Exception e)
        {
            Debug.out(e);
        }
    }
}
