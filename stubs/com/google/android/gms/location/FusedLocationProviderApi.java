// Stand-in for Play services' FusedLocationProviderApi: last known location and updates through android.location.LocationManager, using the GoogleApiClient's context.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    /** The platform listeners, one per provider, registered for each listener the app passed. */
    private final Map<LocationListener, List<android.location.LocationListener>> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last known fix of all enabled providers, or null if there is none. */
    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * The client is used only for its context, whether connected or not; the real API throws
     * IllegalStateException for a client that is not yet connected.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return lastKnownLocation(client.getContext());
    }

    /** Listens to every enabled provider except the passive one, at the request's interval. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<android.location.LocationListener> platformListeners = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            // Only the request's interval reaches the platform, with no minimum distance; its
            // priority and fastest interval are ignored, unlike the real fused provider.
            manager.requestLocationUpdates(provider, request.interval, 0f, platformListener, Looper.getMainLooper());
            platformListeners.add(platformListener);
        }
        registrations.put(listener, platformListeners);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> platformListeners = registrations.remove(listener);
        if (platformListeners == null) {
            return;
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener platformListener : platformListeners) {
            manager.removeUpdates(platformListener);
        }
    }
}
