/*
 * Robolectric tests of the native Weex modules as a page calls them through Hybrid.weex:
 * navigator, changeTab on MainActivity, qrcode, chooseImage, caSweepFace and mSweepFace. Each call
 * names a module, a method and its arguments, usually ending with a callback id, and
 * Hybrid.reply(instance, id) gives the JSON answer sent to that id, from which the tests read
 * "result", "msg" or "data". Activities a module starts are read from the shadow of the page.
 * Where a module waits for a result, that result is fed back with receiveResult. The tests that
 * use the local server from TestServer stop it at their end.
 */
package com.eldero.android.product.appproject.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.cloudwalk.libproject.LiveActivity;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
    /**
     * Base of every Weex bundle URL here; pages and expected routes are built by appending paths
     * to it.
     */
    private static final String WEEX = "http://127.0.0.1/weex/";

    @Test
    public void navigatorPushPopOpenCloseAndTitle() throws Exception {
        PreferenceUtils.getInstance().put("weexBundleUrl", WEEX);
        // Hybrid.page opens a WXPageActivity for the bundle. Its WXSDKInstance is the one the
        // navigator calls below go through, and p itself must be closed later by popAll.
        WXPageActivity p = Hybrid.page(WEEX + "dist/views/nav.js");
        WXSDKInstance w = p.getWXSDKInstance();
        // Pushing a Weex URL starts another WXPageActivity. hideBar true and statusBarStyle "Dark"
        // reach it as the string extras WeexHideBar and WeexIsDark, both "true".
        Hybrid.weex(w, "navigator", "push", "{\"url\":\"" + WEEX + "dist/views/b.js\",\"hideBar\":true,\"statusBarStyle\":\"Dark\"}", "p1");
        Intent b = shadowOf(p).getNextStartedActivity();
        assertEquals(WEEX + "dist/views/b.js", b.getStringExtra(WXPageActivity.URL));
        assertEquals("true", b.getStringExtra("WeexHideBar"));
        assertEquals("true", b.getStringExtra("WeexIsDark"));
        // A URL that is not under the Weex base opens in WebviewActivity instead.
        Hybrid.weex(w, "navigator", "push", "{\"url\":\"https://h5.portal.example/c.html\",\"title\":\"C\"}", "p2");
        assertEquals(WebviewActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // A push without a url starts nothing and answers result "false".
        Hybrid.weex(w, "navigator", "push", "{\"title\":\"无地址\"}", "p3");
        assertEquals("false", Hybrid.reply(w, "p3").getString("result"));
        Hybrid.weex(w, "navigator", "setNavBarTitle", "{\"title\":\"新标题\"}", "t");
        // The new title shows in the page's own title bar view, not in an activity title.
        assertEquals("新标题", ((TextView) p.findViewById(com.eldero.android.weexlib.R.id.weex_title_tv)).getText().toString());
        // open: each route of params
        String[][] routes = {
                {"{\"url\":\"https://h5.portal.example/x\",\"params\":{\"linkType\":\"web\"}}", WebviewActivity.class.getName()},
                {"{\"url\":\"https://h5.portal.example/y\",\"params\":{\"linkType\":\"web\",\"isNeedUserInfo\":\"1\"}}", LoginActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"message\"}}", MessageActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"infoList\",\"params\":{\"resourceid\":\"r1\",\"resourcename\":\"新闻\"}}}", WEEX + "dist/views/news/InfoListNew.js?resourceid=r1"},
                {"{\"params\":{\"nativeModule\":\"info\",\"titleid\":\"t1\"}}", WEEX + "dist/views/news/article.js"},
                {"{\"params\":{\"nativeModule\":\"kutu\",\"titleid\":\"t1\"}}", PhotoBrowseActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"map\",\"poiLocation\":\"30.66,104.06\",\"poiName\":\"广场\"}}", LBSMapActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"map\",\"poiType\":\"3\",\"poiLocation\":\"30.66,104.06\"}}", LBSStreetActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"channel\",\"channelid\":\"c1\",\"channelname\":\"频道\"}}", WrapFragmentActivity.class.getName()},
                {"{\"params\":{\"nativeModule\":\"login\"}}", LoginActivity.class.getName()}};
        // Each route pairs an open argument with its target. Native screens are given as a class
        // name and compared with the component; Weex pages are given as a URL starting with http
        // and compared with the URL extra. For example, linkType web with isNeedUserInfo "1" goes
        // to LoginActivity rather than WebviewActivity, and poiType "3" goes to LBSStreetActivity
        // rather than LBSMapActivity.
        for (String[] r : routes) {
            Hybrid.weex(w, "navigator", "open", r[0], "o");
            Intent i = shadowOf(p).getNextStartedActivity();
            // The route's JSON is the assertion message, so a failure names the route that went
            // wrong.
            assertEquals(r[0], r[1], r[1].startsWith("http") ? i.getStringExtra(WXPageActivity.URL) : i.getComponent().getClassName());
        }
        // A map route with an empty poiLocation starts no activity.
        Hybrid.weex(w, "navigator", "open", "{\"params\":{\"nativeModule\":\"map\",\"poiLocation\":\"\"}}", "o");
        assertNull(shadowOf(p).getNextStartedActivity());
        // pop closes the top page, popAll every page, close this one
        WXPageActivity top = Hybrid.page(WEEX + "dist/views/top.js");
        Hybrid.weex(top.getWXSDKInstance(), "navigator", "pop", "{}", "x");
        assertTrue(top.isFinishing());
        WXPageActivity second = Hybrid.page(WEEX + "dist/views/second.js");
        // popAll finishes every page still on the stack, including p from the start of the test.
        Hybrid.weex(second.getWXSDKInstance(), "navigator", "popAll", "{}", "x");
        assertTrue(second.isFinishing() && p.isFinishing());
        // nothing is left to close
        Hybrid.weex(second.getWXSDKInstance(), "navigator", "pop", "{}", "e1");
        Hybrid.weex(second.getWXSDKInstance(), "navigator", "popAll", "{}", "e2");
        assertEquals("false", Hybrid.reply(second.getWXSDKInstance(), "e1").getString("result"));
        assertEquals("false", Hybrid.reply(second.getWXSDKInstance(), "e2").getString("result"));
        // a page left by the back key is off the stack: pop then closes the page below it
        Intent below = new Intent(p, WXPageActivity.class).putExtra(WXPageActivity.URL, WEEX + "dist/views/below.js");
        WXPageActivity under = Robolectric.buildActivity(WXPageActivity.class, below).setup().get();
        // new Intent(below) makes a copy, so the two activities do not share one Intent object.
        ActivityController<WXPageActivity> left = Robolectric.buildActivity(WXPageActivity.class, new Intent(below)).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Hybrid.weex(under.getWXSDKInstance(), "navigator", "pop", "{}", "u");
        assertTrue(under.isFinishing());
        WXPageActivity last = Hybrid.page(WEEX + "dist/views/last.js");
        // close finishes the calling page and answers "true".
        Hybrid.weex(last.getWXSDKInstance(), "navigator", "close", "{}", "c");
        assertTrue(last.isFinishing());
        assertEquals("true", Hybrid.reply(last.getWXSDKInstance(), "c").getString("result"));
    }

    @Test
    public void changeTabSwitchesMainActivityTabAndStatusBar() throws Exception {
        localserver.LocalServer server = TestServer.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test goes on only once the tab label service_tab_tv reads 新闻.
        assertTrue(Hybrid.waitFor(() -> "新闻".equals(((TextView) m.findViewById(R.id.service_tab_tv)).getText().toString())));
        WXSDKInstance w = new WXSDKInstance(m);
        // Fragments are tagged by tab index plus one: index 1 shows tag "2", and index 0 shows tag
        // "1".
        Hybrid.weex(w, "changeTab", "changeTabBarIndex", "{\"index\":1}");
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        Hybrid.weex(w, "changeTab", "changeTabBarIndex", "{\"index\":0}");
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        // An index past the last tab, here 9, leaves the tab with tag "1" showing.
        Hybrid.weex(w, "changeTab", "changeTabBarIndex", "{\"index\":9}");
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        // "Dark" sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status icons; "Light"
        // clears it.
        Hybrid.weex(w, "changeTab", "setStatusBarStyle", "Dark");
        assertTrue((m.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        Hybrid.weex(w, "changeTab", "setStatusBarStyle", "Light");
        assertEquals(0, m.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        server.stop();
    }

    @Test
    public void qrScanHandsTheCodeToIdentityCheck() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WXPageActivity p = Hybrid.page(WEEX + "dist/views/qr.js");
        WXSDKInstance w = p.getWXSDKInstance();
        // Without camera and storage permissions no scan starts, and a toast reports the refusal.
        Hybrid.weex(w, "qrcode", "qrScan", "q");
        assertEquals("您已拒绝权限，无法使用二维码组件", ShadowToast.getTextOfLatestToast());
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // signed out: the auth server refuses the code
        Hybrid.weex(w, "qrcode", "qrScan", "q");
        // The scanned code is fed back under SCAN_RESULT. While signed out, the auth server
        // refuses it, and the test waits for the toast saying the login has expired.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-TASK-0000"));
        assertTrue(Hybrid.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // From here on the page runs for a signed-in user of the local server.
        Hybrid.signIn(server);
        // a picture picked for editing on the same page first: each module takes only its own results
        Hybrid.weex(w, "chooseImage", "choosePhotosFromLibrary", "0", "pic", "{\"isEdit\":true}");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(new File("stubs/server/files/pic1.png").getAbsolutePath());
        // The picker hands back one file path under select_result. The editor it opens is then
        // cancelled, and the answer for "pic" still carries msg "base64".
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null); // the editor left as it was
        assertEquals("base64", Hybrid.reply(w, "pic").getString("msg"));
        // Two codes of different shape, a task code and a twelve-digit number; each must show up
        // in the auth server's audits with its qrId.
        for (String code : new String[]{"QR-TASK-0001", "123456789012"}) {
            Hybrid.weex(w, "qrcode", "qrScan", "q");
            Intent scan = shadowOf(p).getNextStartedActivityForResult().intent;
            // Each scan starts CaptureActivity for a result, which receiveResult then answers with
            // the code.
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(p).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
            assertTrue(Hybrid.waitFor(() -> server.auth.audits.toString().contains("\"qrId\":\"" + code + "\"")));
        }
        server.stop();
    }

    @Test
    public void caSweepFaceChecksTheSignedInPerson() throws Exception {
        localserver.LocalServer server = TestServer.start();
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WXPageActivity p = Hybrid.page(WEEX + "dist/views/face.js");
        WXSDKInstance w = p.getWXSDKInstance();
        // While signed out, sweepFace answers with msg 未登录.
        Hybrid.weex(w, "caSweepFace", "sweepFace", "标题", "说明", "f0");
        assertEquals("未登录", Hybrid.reply(w, "f0").getString("msg"));
        Hybrid.signIn(server);
        // another face: refused
        face(p, w, "f1", "face-lisi.png");
        assertEquals("false", Hybrid.reply(w, "f1").getString("result"));
        // A picture of the signed-in person passes, with result "true".
        face(p, w, "f2", "face-zhangsan.png");
        assertEquals("true", Hybrid.reply(w, "f2").getString("result"));
        // within 5 hours of a pass: no new scan
        Hybrid.weex(w, "caSweepFace", "sweepFace", "标题", "说明", "f3");
        assertEquals("true", Hybrid.reply(w, "f3").getString("result"));
        // After the pass, the third call answers without starting any activity.
        assertNull(shadowOf(p).getNextStartedActivity());
        server.stop();
    }

    /**
     * Runs one face check. It calls sweepFace, takes the LiveActivity intent that was started,
     * adds the picture's absolute path as image_path, creates the activity from it, and requires
     * an answer to arrive for the id.
     */
    private static void face(WXPageActivity p, WXSDKInstance w, String id, String picture) throws Exception {
        Hybrid.weex(w, "caSweepFace", "sweepFace", "标题", "说明", id);
        Intent live = shadowOf(p).getNextStartedActivity();
        Robolectric.buildActivity(LiveActivity.class, live.putExtra("image_path", new File("stubs/server/files/" + picture).getAbsolutePath())).create();
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, id) != null));
    }

    @Test
    public void mSweepFaceThroughAlipayVerify() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WXPageActivity p = Hybrid.page(WEEX + "dist/views/mface.js");
        WXSDKInstance w = p.getWXSDKInstance();
        // Each case pairs a verify-service response code with the expected result: 9000 gives
        // "true" and 6001 gives "false". Callback ids are "m" plus the code, so m9000 and m6001.
        String[][] cases = {{"9000", "true"}, {"6001", "false"}};
        for (String[] c : cases) {
            Hybrid.weex(w, "mSweepFace", "sweepFace", "张三", "110101199001011234", "m" + c[0]);
            Intent[] verify = new Intent[1];
            assertTrue(Hybrid.waitFor(() -> (verify[0] = shadowOf(p).getNextStartedActivity()) != null));
            // The certifyId in the verify URL is what a passed check returns as data.
            String certifyId = verify[0].getData().getQueryParameter("certifyId");
            ServiceFactory.respond(c[0]);
            assertEquals(c[1], Hybrid.reply(w, "m" + c[0]).getString("result"));
            if (c[0].equals("9000")) assertEquals(certifyId, Hybrid.reply(w, "m9000").getString("data"));
        }
        // no name: the server refuses, a toast and a failure answer
        Hybrid.weex(w, "mSweepFace", "sweepFace", null, "110101199001011234", "mx");
        assertTrue(Hybrid.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("errCode:400")));
        assertEquals("false", Hybrid.reply(w, "mx").getString("result"));
        server.stop();
    }
}
