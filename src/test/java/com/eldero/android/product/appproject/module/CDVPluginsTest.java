/*
 * Robolectric tests of two plugins that a WebviewActivity calls through Hybrid.exec. The first is
 * HumanFace: with nobody signed in it opens the Weex login page, for a signed-in real-name user it
 * goes through the portal's certify request into the verify service, and for a user without
 * real-name status it shows a toast and sends no answer. The second is SiteId, whose answer
 * follows the site chosen through the Weex changeTab module. The face test keeps one activity
 * through all its stages against the local server from TestServer, so each portalLogin decides
 * which user the following exec runs as.
 */
package com.eldero.android.product.appproject.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CDVPluginsTest {
    @Test
    public void humanFaceGoesThroughAlipayVerify() throws Exception {
        localserver.LocalServer server = TestServer.start();
        // The login route is built on this Weex bundle base, which is why the expected URL below
        // starts with it.
        PreferenceUtils.getInstance().put("weexBundleUrl", "http://127.0.0.1/weex/");
        WebviewActivity a = Hybrid.open("about:blank");
        // nobody signed in: the Weex login page opens
        Hybrid.exec(a, "HumanFace", "humanface", "[]");
        assertEquals("http://127.0.0.1/weex/dist/views/login/index.js?thirdlogin=true",
                shadowOf(a).getNextStartedActivity().getStringExtra(WXPageActivity.URL));
        // a real-name user signed in on the portal's login screen: initialize.do, certify.do, then the verify service
        LogUtils2.recordLogin("{\"username\":\"13800000001\"}", 1);
        portalLogin("13800000001", "Passw0rd!");
        // The Calls object collects what the plugin sends back; ok.last() is read only after the
        // verify service has responded.
        Hybrid.Calls ok = Hybrid.exec(a, "HumanFace", "humanface", "[]");
        Intent[] verify = new Intent[1];
        // The one-element array lets the lambda pass the started intent out to the test, since a
        // lambda may only capture effectively final locals.
        assertTrue(Hybrid.waitFor(() -> (verify[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertTrue(verify[0].getDataString().startsWith(server.baseUrl() + "h5/alipayface?certifyId=cert"));
        // The portal recorded exactly one certify request, holding the name and ID number joined
        // by "|".
        assertEquals("张三|110101199001011234", server.portal.certifies.values().iterator().next());
        // Response code "9000" ends the check with result "true"; "6001" further down ends it with
        // the cancel message instead.
        ServiceFactory.respond("9000");
        assertEquals("true", new JSONObject(ok.last()).getString("result"));
        // by name and ID number, cancelled in the verify service
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Hybrid.Calls byId = Hybrid.exec(a, "HumanFace", "humanfaceByNameId", "[\"李四\",\"110101199002021234\"]");
        assertTrue(Hybrid.waitFor(() -> shadowOf(a).getNextStartedActivity() != null));
        ServiceFactory.respond("6001");
        assertEquals("已取消", new JSONObject(byId.last()).getString("msg"));
        // not real-name verified: a toast, no answer
        portalLogin("13800000003", "Wangwu#2024");
        // For a user without real-name status, the plugin sends no result at all; only the toast
        // below reports the refusal.
        assertTrue(Hybrid.exec(a, "HumanFace", "humanface", "[]").results.isEmpty());
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /**
     * Drives the real login screen: it fills in account and password, taps submit, and requires
     * the screen to be finishing, which the test takes as a finished login.
     */
    private static void portalLogin(String account, String password) {
        UserCommonLogin login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_login_password)).setText(password);
        login.findViewById(R.id.user_login_submit).performClick();
        assertTrue(Hybrid.waitFor(login::isFinishing));
    }

    @Test
    public void siteIdFollowsTheChosenSite() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        // With no site chosen yet, the answer's data.siteId reads YOUR_SITE_ID.
        assertEquals("YOUR_SITE_ID", new JSONObject(Hybrid.exec(a, "SiteId", "getSiteId", "[]").last()).getJSONObject("data").getString("siteId"));
        // changeSite takes one JSON string, and its siteid is what getSiteId reports from then on.
        new WXSDKInstance(a).callModuleMethod("changeTab", "changeSite", new JSONArray().put("{\"siteid\":\"site2\",\"jimsiteid\":\"j2\"}"));
        assertEquals("site2", new JSONObject(Hybrid.exec(a, "SiteId", "getSiteId", "[]").last()).getJSONObject("data").getString("siteId"));
        // getSite gets no answer: its result list stays empty.
        assertTrue(Hybrid.exec(a, "SiteId", "getSite", "[]").results.isEmpty());
    }
}
