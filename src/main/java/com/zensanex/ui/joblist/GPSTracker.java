/*
 * Takes a single position snapshot when constructed. It records whether the GPS or network
 * provider is on and, if fine location permission is granted, takes GPS's last known fix, falling
 * back to the network provider's. The getters only read that stored fix and never refresh it, so a
 * newer position needs a new instance.
 */
package com.zensanex.ui.joblist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's last known position from the platform location service, GPS first, then
 * the network provider.
 */
public class GPSTracker {
    private final Context context;
    private final boolean canGetLocation;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // This flag only reflects whether a provider is on. It stays true without permission or
        // without a fix, and in that case the getters return 0.0.
        canGetLocation = gps || network;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (gps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // A GPS provider with no stored fix returns null, which is what lets the network
            // provider be tried.
            if (location == null && network) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // With no fix both coordinates come back as 0.0, which callers cannot tell apart from a
        // real position at 0,0.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Offers the location settings when no provider is on.
     */
    public void showSettingsAlert() {
        // The context must be able to show a dialog, such as an Activity. Settings opens the
        // system location source screen.
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
