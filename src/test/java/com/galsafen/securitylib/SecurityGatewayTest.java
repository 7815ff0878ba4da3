/*
 * Runs a face comparison with the security build flag set and feeds a sample picture to the
 * liveness screen. It checks that the listener reports a 0.95 similarity and that the stored
 * gateway token has been replaced by a new gw- one. Static state is set before the run and
 * restored in finally: the FaceCompManager singleton, the build flag and the shared OkHttpUtils
 * client.
 */
package com.galsafen.securitylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.cloudwalk.libproject.LiveActivity;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.product.TestServer;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.ScanType;
import com.galsafen.facemanager.SearchResultListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Security build: the compare goes through the gateway; an expired token (97) is renewed and the call retried. */
@RunWith(RobolectricTestRunner.class)
public class SecurityGatewayTest {
    @Test
    public void expiredTokenIsRenewedAndCompareRetried() throws Exception {
        LocalServer server = TestServer.start();
        // The static manager field is cleared by reflection, so getInstance builds a new manager
        // from this test's config rather than reusing one kept from another test.
        Field manager = FaceCompManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        BuildConfig.isSecurity = true;
        try {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            SecurityAuthConfig config = new SecurityAuthConfig.Builder().setAppKey("YOUR_APP_KEY").setBusKey("YOUR_BUS_KEY")
                    .setUserId("u1").setImei("860000000000001").setFreshToken("gw-expired-token").build();
            List<String> out = new ArrayList<>();
            // Each listener callback appends a tagged line, so the first entry shows which outcome
            // fired.
            FaceCompManager.getInstance(a, config).startFaceCheck(a, ScanType.YC_ACTION, "张三", "110101199001011234", new SearchResultListener() {
                public void searchSuccess(FaceCheckEntity e, Activity act) { out.add("ok " + e.getData().getST().getSimilarity()); }
                public void searchFail(String s, Activity act) { out.add("fail " + s); }
                public void onCompareCancel() { out.add("cancel"); }
                public void onGetFaceScanSecretKeyFail(String s) { out.add("secret " + s); }
            });
            // Robolectric only records started activities, so the liveness screen is created here
            // by hand, with the sample picture's path added.
            Intent live = shadowOf(a).getNextStartedActivity().putExtra("image_path", new File("stubs/server/files/face-zhangsan.png").getAbsolutePath());
            Robolectric.buildActivity(LiveActivity.class, live).create();
            assertTrue(Hybrid.waitFor(() -> !out.isEmpty()));
            assertEquals("ok 0.95", out.get(0));
            // The renewed token keeps the gw- prefix but must differ from the expired one it was
            // configured with.
            String token = a.getSharedPreferences(AuthInterceptor.SP_NAME, 0).getString(AuthInterceptor.SP_AUTH_TOKEN, "");
            assertTrue(token.startsWith("gw-"));
            assertNotEquals("gw-expired-token", token);
        } finally {
            BuildConfig.isSecurity = false;
            manager.set(null, null);
            com.zhy.http.okhttp.OkHttpUtils.initClient(new OkHttpClient());
            server.stop();
        }
    }
}
