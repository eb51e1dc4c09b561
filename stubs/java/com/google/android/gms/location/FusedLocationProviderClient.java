/*
 * Stand-in for Google Play services, which cannot run here: the device's GPS fixes, read from
 * Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The listener serving each callback's request, whichever client made it. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The GPS provider's last known fix (null when it has none), or the SecurityException thrown
     * without the location permission.
     */
    public Task<Location> getLastLocation() {
        try {
            return new Task<>(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER), null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }

    /**
     * Hands the GPS provider's fixes to the callback on the looper's thread, until the request's
     * number of updates is reached. It replaces the callback's earlier request.
     */
    public void requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (++delivered >= request.numUpdates) {
                    locationManager.removeUpdates(this);
                    listeners.remove(callback, this);
                }
                callback.onLocationResult(new LocationResult(location));
            }
        };
        listeners.put(callback, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.fastestInterval, 0f, listener, looper);
    }

    /** Ends the callback's request, if it has one. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
