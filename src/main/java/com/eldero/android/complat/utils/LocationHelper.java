/*
 * Gets one fix and reports it to a Handler, using the pending time-out message as the
 * still-waiting flag. startLocation queues that message, and onLocationChanged answers only while
 * it is queued, then removes it through stopLocation. A last known location from an enabled
 * provider answers at once; otherwise every enabled provider is asked for updates on the main
 * looper. When the time-out fires, updates stay registered until stopLocation or release, and
 * later fixes are dropped.
 */
package com.eldero.android.complat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * One location fix through Android's LocationManager. The handler gets what=456 with a Bundle
 * (latitude, longitude, addrStr, province, city, district) or what=123 when no fix came in time.
 */
public class LocationHelper implements LocationListener {
    public static final int MSG_LOCATION = 456;
    public static final int MSG_TIMEOUT = 123;
    private static final long TIMEOUT_MS = 15000;

    /**
     * Set to null by release; each entry point checks it before sending anything.
     */
    private Handler handler;
    private final LocationManager manager;

    public LocationHelper(Handler handler) {
        this.handler = handler;
        manager = (LocationManager) AppContextUtils.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (handler == null) return;
        // Queued before any lookup, so a fix found at once still sees it pending in
        // onLocationChanged.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        try {
            // Only enabled providers are tried; the first cached fix ends the search without
            // registering for updates.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
            for (String provider : manager.getProviders(true)) {
                // Updates at most every 1000 ms with no distance threshold, delivered on the main
                // looper, so onLocationChanged and its geocoding run on the main thread.
                manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException ignored) {
            // no permission: the time-out message reports it
        }
    }

    public void stopLocation() {
        if (handler != null) handler.removeMessages(MSG_TIMEOUT);
        manager.removeUpdates(this);
    }

    public void release() {
        stopLocation();
        // Releasing also stops the updates; after the handler is dropped, startLocation does
        // nothing.
        handler = null;
    }

    public void destroy() { release(); }

    /** Great-circle distance in km. */
    public double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] r = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, r);
        // distanceBetween gives meters, so 1500 m comes back as 1.5.
        return r[0] / 1000d;
    }

    @Override
    public void onLocationChanged(Location location) {
        Handler h = handler;
        if (h == null || !h.hasMessages(MSG_TIMEOUT)) return; // answered (or timed out) already
        // Stopping first removes the time-out, so fixes that other providers deliver afterwards
        // are ignored.
        stopLocation();
        Bundle b = new Bundle();
        b.putDouble("latitude", location.getLatitude());
        b.putDouble("longitude", location.getLongitude());
        try {
            // getFromLocation blocks until the geocoder answers; if it fails, the Bundle goes out
            // with coordinates only.
            List<Address> list = new Geocoder(AppContextUtils.getApp(), Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                b.putString("province", a.getAdminArea());
                // Falls back to the sub-admin area when the address has no locality.
                b.putString("city", a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                b.putString("district", a.getSubLocality());
                b.putString("addrStr", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
            }
        } catch (Exception ignored) {
            // no geocoder: the coordinates alone go out
        }
        Message msg = h.obtainMessage(MSG_LOCATION);
        msg.setData(b);
        h.sendMessage(msg);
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
