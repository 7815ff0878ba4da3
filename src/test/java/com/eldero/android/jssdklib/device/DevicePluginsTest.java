/*
 * Tests the Location, NetworkType and UUID plugins through Hybrid.exec on a blank WebviewActivity.
 * System state is faked with Robolectric shadows: a last known GPS fix, the active network info
 * and granted permissions. Location and distance answers arrive later and are awaited with
 * Hybrid.waitFor, while network type and UUID are read right after exec.
 */
package com.eldero.android.jssdklib.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    @Test
    public void locationAndDistanceFromTheLocationManager() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        // refused permission: OK with empty fields
        assertEquals("", new JSONObject(Hybrid.exec(a, "Location", "getLocation", "[]").last()).getString("latitude"));
        Hybrid.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix, and the longitude asserted below
        // comes from that fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Hybrid.Calls loc = Hybrid.exec(a, "Location", "getLocation", "[]");
        assertTrue(Hybrid.waitFor(() -> loc.last() != null));
        assertEquals(104.06, new JSONObject(loc.last()).getDouble("longitude"), 1e-9);
        // Worked example: 30.66 to 30.67 at the same longitude is 0.01 degree of latitude, about
        // 1.112 km. That is written with two decimals and a km suffix as "1.11km".
        Hybrid.Calls dist = Hybrid.exec(a, "Location", "getDistance", "[\"30.67,104.06\"]");
        assertTrue(Hybrid.waitFor(() -> dist.last() != null));
        assertEquals("1.11km", dist.last());
        // A target with only one coordinate and one with a non-numeric longitude both end in ERROR
        // with the same message.
        for (String target : new String[]{"30.67", "30.67,abc"}) {
            Hybrid.Calls bad = Hybrid.exec(a, "Location", "getDistance", "[\"" + target + "\"]");
            assertTrue(Hybrid.waitFor(() -> bad.last() != null));
            assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(bad));
            assertEquals("目标经纬度有误", bad.last());
        }
    }

    @Test
    public void networkTypeFollowsTheConnection() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected TYPE_WIFI network answers "wifi". Setting no active network answers "none".
        assertEquals("wifi", Hybrid.exec(a, "NetworkType", "getNetworkType", "[]").last());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", Hybrid.exec(a, "NetworkType", "getNetworkType", "[]").last());
        // Only the exact action name is accepted, so getType gives INVALID_ACTION.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), Hybrid.status(Hybrid.exec(a, "NetworkType", "getType", "[]")));
    }

    @Test
    public void uuidNeedsPhoneStateAndStaysTheSame() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        // Without READ_PHONE_STATE the call ends in ERROR and a toast carries the refusal text.
        Hybrid.Calls refused = Hybrid.exec(a, "UUID", "getUUID", "[]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(refused));
        assertEquals("您已拒绝权限，无法使用该组件", ShadowToast.getTextOfLatestToast());
        Hybrid.grant(Manifest.permission.READ_PHONE_STATE);
        String first = Hybrid.exec(a, "UUID", "getUUID", "[]").last();
        // 36 characters is the length of a hyphenated UUID string. The second call returns the
        // same value, so the id is kept between calls.
        assertEquals(36, first.length());
        assertEquals(first, Hybrid.exec(a, "UUID", "getUUID", "[]").last());
    }
}
