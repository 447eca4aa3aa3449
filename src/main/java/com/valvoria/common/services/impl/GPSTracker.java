/*
 * Caches one Location in a process-wide singleton and refreshes it only inside getLocation;
 * getLatitude and getLongitude read the cache without refreshing. Callers therefore call
 * getLocation first, or they read an older fix or 0, 0.
 */
package com.valvoria.common.services.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The terminal's last known position, from GPS or else the network provider. Without a fix, or
 * without the location permission, the position stays at 0, 0.
 */
public class GPSTracker {

    private static GPSTracker instance;
    private final Context context;
    private Location location;

    private GPSTracker(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever activity
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context argument.
     */
    public static synchronized GPSTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GPSTracker(context);
        }
        return instance;
    }

    /**
     * Refreshes the position from the providers' last fixes; null when none has one.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The first provider with any fix wins regardless of its age, so an old GPS fix hides
            // a fresher network one.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    location = lastKnown;
                    break;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: keep the previous position
        }
        return location;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
