/*
 * Gets the device's GPS position for any caller holding a Context. getLocation checks the
 * fine-location permission and whether the GPS provider is on, then registers this object for
 * one update and returns the provider's last known fix. That next fix goes only to
 * onLocationChanged, which logs it. The value returned is therefore whatever the system had
 * cached at the moment of the call.
 */
package com.dorderen.tmcuserguard.ClassPackage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class GPSLocation implements LocationListener {

    private static String TAG = GPSLocation.class.getSimpleName();
    Context mContext;

    public GPSLocation(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null in three cases: the permission is missing, GPS is off, or no GPS fix has been
     * cached yet. In the first two cases a toast explains why.
     */
    public Location getLocation() {
        Location location = null;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "Permission not granted", Toast.LENGTH_LONG).show();
        } else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isEnable) {
                // Asks for one update, with this object as the listener; the request ends with it.
                // That update never changes the value this call returns.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Log.d(TAG, "getLocation: " + location);
            } else {
                Toast.makeText(mContext, "Please Enable Location", Toast.LENGTH_LONG).show();
            }
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
          // The only handling of new fixes is this log line; nothing stores them.
          Log.d(TAG, "onLocationChanged: "+location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
