/*
 * Stand-in for Google Play services, which cannot run here: the fix delivered to a LocationCallback.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
