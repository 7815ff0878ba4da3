package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.cloudwalk.libproject.LiveActivity;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.channel.ChannelBean;

import java.io.File;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的证照: the licence row runs liveness on the supplied face, the compare server decides, a pass opens the licence page. */
@RunWith(RobolectricTestRunner.class)
public class TFMineFaceCheckTest {
    @Test
    public void licenceRowComparesSuppliedFace() throws Exception {
        LocalServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheUtils.saveLoginData(app, "{\"jwtToken\":\"t\",\"data\":{\"base\":{\"uuid\":\"u1\",\"username\":\"13800000001\"},"
                + "\"real\":{\"realName\":\"张三\",\"idNumber\":\"110101199001011234\"}}}");
        ChannelBean ch = new ChannelBean();
        ch.setId("ch_mine");
        ch.setType("3");
        ch.setName("我的");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.intent(host, ch);
        Activity a = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // another person's face: the server answers a low similarity, no licence page
        assertEquals(null, check(a, "face-lisi.png"));
        assertEquals("人脸认证失败", ShadowToast.getTextOfLatestToast());
        // the account holder's face opens 我的证照
        assertTrue(check(a, "face-zhangsan.png").getStringExtra(WebviewActivity.URL).contains("/wdzz/"));
        // within 5 hours of a pass the row opens the page without a new scan
        a.findViewById(R.id.tv_my_license).performClick();
        assertEquals(WebviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    /** Clicks the row, hands the face picture to the liveness screen, returns the page it then opens (null: a toast). */
    private static Intent check(Activity a, String face) {
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.tv_my_license).performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        live.putExtra("image_path", new File("stubs/server/files/" + face).getAbsolutePath());
        Robolectric.buildActivity(LiveActivity.class, live).create();
        Hybrid.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(a).getNextStartedActivity();
    }
}
