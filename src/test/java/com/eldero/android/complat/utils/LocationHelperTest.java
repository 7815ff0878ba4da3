/*
 * Checks LocationHelper's two outcomes through the Handler it is given. With no location fix it
 * posts what 123 once its wait runs out. With a fix it posts what 456, carrying the coordinates
 * and the address parts from the geocoder. A shadow replaces the geocoder with one fixed address,
 * and the main looper's clock is advanced so the time-out is reached without real waiting.
 */
package com.eldero.android.complat.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.ChengduGeocoder.class)
public class LocationHelperTest {

    /** The device's geocoder: one address for any point. */
    @Implements(Geocoder.class)
    public static class ChengduGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("四川省");
            a.setLocality("成都市");
            a.setSubLocality("武侯区");
            a.setAddressLine(0, "四川省成都市武侯区天府大道" + (int) lat + "号");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void noFixTimesOutWith123ThenAFixGives456WithAddress() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a Message once handleMessage returns, which
                // would wipe the stored fields.
                got.add(Message.obtain(msg));
            }
        };
        LocationHelper waiting = new LocationHelper(handler);
        waiting.startLocation();
        // Nothing is posted in the first 14 s and the 123 message arrives within 2 more, so the
        // time-out falls after 14 and by 16 seconds.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(0, got.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(123, got.get(0).what);
        // Stops the first helper so it cannot post again during the second part.
        waiting.stopLocation();

        LocationHelper helper = new LocationHelper(handler);
        helper.startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.57);
        fix.setLongitude(104.06);
        fix.setTime(System.currentTimeMillis());
        // Delivered through the shadow LocationManager as a GPS update to the listener the second
        // helper registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling 20 s, past the 16 s within which the first helper timed out, shows that the fix
        // cancelled the time-out.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(2, got.size()); // no time-out after the fix
        assertEquals(456, got.get(1).what);
        Bundle b = got.get(1).getData();
        assertEquals(30.57, b.getDouble("latitude"), 1e-9);
        assertEquals(104.06, b.getDouble("longitude"), 1e-9);
        assertEquals("四川省", b.getString("province"));
        assertEquals("成都市", b.getString("city"));
        assertEquals("武侯区", b.getString("district"));
        assertEquals("四川省成都市武侯区天府大道30号", b.getString("addrStr"));
    }
}
