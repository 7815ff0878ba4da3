/*
 * Drives the H5 auth centre's JavaScript bridge end to end against a local server. Each test
 * starts logged in by SMS, with the auth-centre WebView screen open and the interface the page
 * registers as SccaAuth in hand. A bridge call runs through page() on its own thread. The activity
 * it starts is then taken from the Robolectric queue with open() or started() and given a result,
 * and answer() parses what the bridge evaluated back into the page. System properties set before a
 * step choose what the OCR and liveness screens return; tearDown clears them so no test inherits
 * another's choice.
 */
package cn.com.torromex.sccaauthsdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import cn.cloudwalk.libproject.LiveActivity;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.MyAuthCenterActivity;
import cn.com.torromex.sccaauthsdk.activity.TransferActivity;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.galsafen.ocrmanager.OcrManager;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import localserver.LocalServer;
import android.view.View;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.entity.CyberError;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import com.alipay.sdk.app.OpenAuthTask;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;
import org.robolectric.shadows.ShadowToast;

/** The SccaAuth bridge of the H5 auth centre, called as the page calls it (on the JavaBridge thread). */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewScriptInterfaceTest {
    /**
     * Identity number written into the OCR card and passed to the face checks, so the scanned card
     * and the compared person match.
     */
    static final String ZS = "110101199001011234";
    /**
     * FACE is the picture the face checks accept for ZS; OTHER is one they reject.
     */
    static final File FACE = new File("stubs/server/files/face-zhangsan.png"), OTHER = new File("stubs/server/files/face-other.png");
    private LocalServer server;
    private H5WebView h5;
    private ShadowWebView web;
    private H5WebViewScriptInterface bridge;

    @Before
    public void setUp() throws Exception {
        // The server must be up before login, which sends and checks the SMS code through it.
        server = TestServer.start();
        // Logs in first, so the auth centre below has a session whose jwt token appears in the
        // loaded URL.
        login(Robolectric.buildActivity(Activity.class).setup().get(), server, "13800000001");
        // "我的认证" opens the H5 auth centre and closes itself
        MyAuthCenterActivity center = Robolectric.buildActivity(MyAuthCenterActivity.class).setup().get();
        // The centre only starts H5WebView, so the intent it queued is replayed to build that
        // screen with its extras.
        h5 = Robolectric.buildActivity(H5WebView.class, shadowOf(center).getNextStartedActivity()).setup().get();
        web = shadowOf((WebView) h5.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().contains("authCenterPersonH5_Step1.jsp?jwtToken=jwt-"));
        // The object the page reaches as SccaAuth; calling it directly skips only the JavaScript
        // side.
        bridge = (H5WebViewScriptInterface) web.getJavascriptInterface("SccaAuth");
    }

    @After
    public void tearDown() {
        // Tests set these to choose what the OCR and liveness screens return; clearing them keeps
        // one test's choice out of the next.
        System.clearProperty("galsafen.ocr.result");
        System.clearProperty("cloudwalk.liveness.image");
        System.clearProperty("sensetime.liveness.image");
        server.stop();
    }

    /** A person login by SMS code through the SDK's own calls. */
    public static void login(Activity a, LocalServer server, String phone) {
        // success and fail both just mark the call finished; whether the login worked is checked
        // later, when setUp asserts the jwt token in the auth-centre URL.
        boolean[] done = {false};
        SmsCallBack cb = new SmsCallBack() {
            public void success(JSONObject j) {
                done[0] = true;
            }

            public void fail(String m) {
                done[0] = true;
            }
        };
        SccaAuthSdkUtils.sendSmsCode(phone, new TextView(a), false, a, "", cb);
        assertTrue(TestUtil.await(() -> done[0]));
        // Reset so the second await waits for the validation callback instead of passing at once.
        done[0] = false;
        // Reads back the SMS the server recorded for this phone, so no real message is needed.
        String[] sms = server.auth.lastSms(phone);
        SccaAuthSdkUtils.validateSmsCode(phone, a, "", sms[1], sms[0], true, cb);
        assertTrue(TestUtil.await(() -> done[0]));
        // Clears toasts raised during login, so later toast assertions see only the bridge's own.
        ShadowToast.reset();
    }

    /** The page's call: JavaScript reaches the bridge on its own thread. */
    private static void page(Runnable call) throws Exception {
        // Holds an exception thrown on the bridge thread, which join() would not rethrow.
        Throwable[] err = {null};
        // Runs the call off the main looper, as JavaScript calls into an injected interface are.
        Thread t = new Thread(call, "JavaBridge");
        t.setUncaughtExceptionHandler((th, e) -> err[0] = e);
        t.start();
        // join() makes the call finish before anything is asserted.
        t.join();
        if (err[0] != null) throw new AssertionError("bridge call threw", err[0]);
        // Runs the work the bridge posted to the main thread, such as starting activities or
        // evaluating the callback script.
        ShadowLooper.idleMainLooper();
    }

    /** The argument the page's callback fn receives, parsed as the page's JSON.parse would. */
    private JSONObject answer(String fn) throws Exception {
        // Waits until the last evaluated script is a call of fn with one single-quoted string. An
        // earlier evaluation for the same fn would satisfy this at once, so a caller expecting a
        // second answer must first wait for a change.
        assertTrue("no answer to " + fn, TestUtil.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith(fn + "('")));
        // For js = f('x') and fn = f, the literal runs from fn.length()+2 (past f, the paren and
        // the quote) to two before the end, giving x.
        String js = web.getLastEvaluatedJavascript(), lit = js.substring(fn.length() + 2, js.length() - 2);
        assertTrue(js.endsWith("')"));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lit.length(); i++) {
            char c = lit.charAt(i);
            // A raw quote or newline inside the literal would end or break the page's JavaScript
            // string, so only escaped ones are allowed.
            assertFalse("breaks the JS string: " + js, c == '\'' || c == '\n');
            // Undoes the JavaScript escapes: \n, \r and \t become control characters and any other
            // escaped character stands for itself, so \' gives ' and \\ gives \.
            if (c == '\\') {
                c = lit.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
            }
            b.append(c);
        }
        // JSON strings may not hold raw control characters, so a newline in a message must be
        // escaped twice: \\n decodes to a backslash and n, which JSON reads as a newline, while a
        // single \n fails here.
        assertFalse("control character in JSON: " + js, b.chars().anyMatch(ch -> ch < 0x20));
        return new JSONObject(b.toString());
    }

    /**
     * Robolectric also queues a for-result start in the plain started list; popping that copy
     * keeps later open() calls from seeing it.
     */
    private ShadowActivity.IntentForResult started() {
        shadowOf(h5).getNextStartedActivity();
        return shadowOf(h5).getNextStartedActivityForResult();
    }

    private Activity open(Class<? extends Activity> c) {
        // Pops the next plain start and checks that it targets c. The message shows the whole
        // intent when the intent names no component. The screen is then built from that same
        // intent, so it sees the bridge's extras.
        Intent i = shadowOf(h5).getNextStartedActivity();
        assertEquals(i.toString(), c.getName(), String.valueOf(i.getComponent() == null ? i : i.getComponent().getClassName()));
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Bitmap picture(JSONObject a) throws Exception {
        // Images come back as Base64 in data; decodeByteArray gives null for bytes that are not an
        // image, which the callers assert against.
        byte[] b = Base64.decode(a.getString("data"), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static void grant() {
        // Tests that open the camera or the face screens grant these first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void photosAndOcr() throws Exception {
        grant();
        File banner = new File("stubs/server/files/banner1.png");
        page(() -> bridge.openCamera("onCamera"));
        ShadowActivity.IntentForResult cam = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme()); // another app may write a shared address only
        // Plays the camera app by writing the face picture to the output address before the result
        // arrives, since the answer is read from there.
        try (java.io.OutputStream o = h5.getContentResolver().openOutputStream(out)) {
            Files.copy(FACE.toPath(), o);
        }
        // The camera returns no data intent; the picture is only at the output address.
        shadowOf(h5).receiveResult(cam.intent, Activity.RESULT_OK, null);
        JSONObject a = answer("onCamera");
        assertTrue(picture(a) != null);

        page(() -> bridge.openAlbum("onAlbum"));
        ShadowActivity.IntentForResult pick = started();
        // The album pick uses request code 120, and the result below is delivered under it.
        assertEquals(120, pick.requestCode);
        // The picked picture comes back as a file Uri in the result's data.
        shadowOf(h5).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(banner)));
        a = answer("onAlbum");
        assertTrue(a.getBoolean("result") && picture(a) != null);
        // the user backs out of the camera
        page(() -> bridge.openCamera("onCamera2"));
        shadowOf(h5).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
        a = answer("onCamera2");
        assertFalse(a.getBoolean("result"));
        assertEquals("获取失败", a.getString("msg"));

        // The OCR screen returns the JSON found at the path in galsafen.ocr.result; the idNum
        // written here is what the page must receive.
        File card = File.createTempFile("ocr", ".json");
        Files.write(card.toPath(), ("{\"name\":\"张三\",\"idNum\":\"" + ZS + "\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("galsafen.ocr.result", card.getPath());
        page(() -> bridge.idCardOcr("front", "onOcr"));
        open(OcrManager.OcrActivity.class);
        assertEquals(ZS, answer("onOcr").getJSONObject("data").getString("idNum"));
        // The one-argument form also scans and answers, checked here by name.
        page(() -> bridge.idCardOcr("onOcr2"));
        open(OcrManager.OcrActivity.class);
        assertEquals("张三", answer("onOcr2").getJSONObject("data").getString("name"));
        // no card scanned: the scan is cancelled
        System.clearProperty("galsafen.ocr.result");
        page(() -> bridge.startOcr("onOcr3"));
        open(OcrManager.OcrActivity.class);
        assertEquals("用户取消", answer("onOcr3").getString("msg"));
    }

    /** Consent screen: tick the protocol and tap the auth button. */
    private Activity consent() {
        // Ticks the box before the click, as the user must, then idles so the start that follows
        // the click is queued.
        TransferActivity t = (TransferActivity) open(TransferActivity.class);
        ((CheckBox) t.findViewById(R.id.check_proto)).setChecked(true);
        t.findViewById(R.id.faceAuth).performClick();
        ShadowLooper.idleMainLooper();
        return t;
    }

    /**
     * The liveness screen returns the picture named by cloudwalk.liveness.image. It is built from
     * the intent that from started, which is h5 for comparisons and the consent screen for silent
     * captures.
     */
    private void live(File face, Activity from) {
        System.setProperty("cloudwalk.liveness.image", face.getPath());
        Intent i = shadowOf(from).getNextStartedActivity();
        Robolectric.buildActivity(LiveActivity.class, i).setup();
    }

    @Test
    public void faceChecks() throws Exception {
        grant();
        // Each face call goes through page, consent, liveness and answer. The callback name
        // changes per call because answer() matches only by name.
        page(() -> bridge.checkFaceSimilarity("张三", ZS, "111", "CHN", "onFace", "H5"));
        consent();
        live(FACE, h5);
        assertTrue(answer("onFace").getBoolean("result"));
        page(() -> bridge.checkFaceSimilarity("张三", ZS, "111", "CHN", "onFace2", "H5"));
        consent();
        live(OTHER, h5);
        assertEquals("活体认证不通过", answer("onFace2").getString("msg"));
        page(() -> bridge.checkFaceSimilarityWithPhoto("111", "张三", ZS, "onFacePhoto"));
        consent();
        live(FACE, h5);
        JSONObject a = answer("onFacePhoto");
        assertEquals("0", a.getJSONObject("data").getString("errorcode"));
        // a passport holder: SenseTime liveness, then the national face check on the server
        System.setProperty("sensetime.liveness.image", FACE.getPath());
        page(() -> bridge.checkFaceSimilarity("张三", ZS, "414", "USA", "onNation", "H5"));
        consent();
        // This path starts SilentLivenessActivity for a result instead of LiveActivity, so after
        // building the screen the result is delivered to h5 by hand.
        ShadowActivity.IntentForResult st = started();
        assertEquals(SilentLivenessActivity.class.getName(), st.intent.getComponent().getClassName());
        Robolectric.buildActivity(SilentLivenessActivity.class, st.intent).setup();
        shadowOf(h5).receiveResult(st.intent, Activity.RESULT_OK, null);
        assertTrue(answer("onNation").getBoolean("result"));
        // the user declines the face protocol
        page(() -> bridge.checkFaceSimilarity("张三", ZS, "111", "CHN", "onFace3", "H5"));
        // Cancelling on the consent screen answers without any liveness screen.
        open(TransferActivity.class).findViewById(R.id.faceCancel).performClick();
        assertEquals("人脸对比取消", answer("onFace3").getString("msg"));

        page(() -> bridge.getSlientFaceImage("onSilent"));
        // Here the consent screen starts the liveness screen, so the intent is taken from that
        // activity.
        live(FACE, consent());
        a = answer("onSilent");
        // The image comes back byte for byte as single-line Base64 of the file given to liveness.
        assertEquals(Base64.encodeToString(Files.readAllBytes(FACE.toPath()), Base64.NO_WRAP), a.getJSONObject("data").getString("imageBase64"));
        page(() -> bridge.getSlientFaceImage("onSilent2"));
        open(TransferActivity.class).findViewById(R.id.faceCancel).performClick();
        assertEquals("用户取消", answer("onSilent2").getString("msg"));
        page(() -> bridge.getSlientFaceImage3rd("open-token", "onSilent3"));
        // The third-party variant queues its consent screen later, so the test waits for it first.
        TestUtil.await(() -> shadowOf(h5).peekNextStartedActivity() != null);
        live(FACE, consent());
        assertTrue(answer("onSilent3").getBoolean("result"));
        page(() -> bridge.getSlientFaceImage3rd("", "onSilent4"));
        assertFalse(answer("onSilent4").getBoolean("result"));
    }

    @Test
    public void loginHelpers() throws Exception {
        grant();
        // A 32-character hex business sequence; the short one below is refused with BIZSEQERROR.
        String seq = "0123456789abcdef0123456789abcdef";
        // supplyResult sets what the next WAuthService call returns, so the logon succeeds here.
        WAuthService.supplyResult(new Result("C0000000", "认证成功", new Result.ResultData("id-auth", "pwd")));
        page(() -> bridge.cyberidLogon("1", seq, "登录", "false", "onCyber"));
        assertEquals("id-auth", answer("onCyber").getJSONObject("data").getJSONObject("resultData").getString("idCardAuthData"));
        // CyberID app missing: its install guide opens
        page(() -> bridge.cyberidLogon("1", seq, "登录", "true", "onCyber2"));
        assertEquals("C0412002", answer("onCyber2").getJSONObject("data").getString("resultCode"));
        // The guide opens as a started activity whose url extra ends with the configured uninstall
        // page.
        assertTrue(shadowOf(h5).getNextStartedActivity().getStringExtra("url").endsWith(RequestUrlConfig.H5_CYBERID_UNINSTALL_URL.url));
        page(() -> bridge.cyberidLogon("1", "short", "登录", "false", "onCyber3"));
        assertEquals(CyberError.BIZSEQERROR.getMsg(), answer("onCyber3").getString("msg"));
        // Supplied again for cyberidLogon3rd; with an empty token below it answers false.
        WAuthService.supplyResult(new Result("C0000000", "认证成功", new Result.ResultData("id-3rd", "pwd")));
        page(() -> bridge.cyberidLogon3rd("1", seq, "登录", "false", "open-token", "onCyber4"));
        assertTrue(answer("onCyber4").getBoolean("result"));
        page(() -> bridge.cyberidLogon3rd("1", seq, "登录", "false", "", "onCyber5"));
        assertFalse(answer("onCyber5").getBoolean("result"));
        page(() -> bridge.getCyberidVersion("onVersion"));
        assertEquals(WAuthService.getVersion(), answer("onVersion").getString("data"));
        for (String text : new String[]{"abc", "签名原文"}) {
            page(() -> bridge.cyberidsm3Sign(text, "onSm3"));
            // Expected value: SM3 over the secret followed by the text as UTF-8, 32 bytes or 64
            // hex characters. The Chinese text checks that the bridge also hashes UTF-8.
            byte[] in = (SccaAuthConfig.CYBER_SECONDAUTH_SECRET + text).getBytes(StandardCharsets.UTF_8), out = new byte[32];
            SM3Digest d = new SM3Digest();
            d.update(in, 0, in.length);
            d.doFinal(out, 0);
            assertEquals(Hex.toHexString(out), answer("onSm3").getString("data"));
        }

        // One auth code is supplied; the second call, made without supplying another, answers that
        // the app is not installed.
        OpenAuthTask.supplyAuthCode("alipay-auth-zhangsan");
        page(() -> bridge.alipayLogon("onAlipay"));
        assertEquals("alipay-auth-zhangsan", answer("onAlipay").getJSONObject("data").getString("auth_code"));
        page(() -> bridge.alipayLogon("onAlipay2"));
        assertEquals("支付宝未安装", answer("onAlipay2").getString("msg"));

        // Runs twice with different sign numbers, so an answer left from the first round cannot
        // pass the second.
        for (String sign : new String[]{"S1", "S2"}) {
            page(() -> bridge.esscLogon("onEssc"));
            TestUtil.await(() -> shadowOf(h5).peekNextStartedActivity() != null);
            ESSCMainActivity essc = (ESSCMainActivity) open(ESSCMainActivity.class);
            assertTrue(((android.webkit.WebView) essc.findViewById(hc.mhis.paic.com.essclibrary.R.id.essc_web_content)).getUrl().contains("isIndep=1"));
            // Plays the ESSC page's JavaScript posting an action type 006 message with a sign
            // number, which the bridge hands on to the H5 page.
            essc.esscJSCallNativeActionType("{\"actionType\":\"006\",\"signNo\":\"" + sign + "\",\"callBack\":\"x\"}");
            assertEquals(sign, answer("onEssc").getJSONObject("data").getString("signNo"));
        }
        page(() -> bridge.esscLogon("onEssc2"));
        TestUtil.await(() -> shadowOf(h5).peekNextStartedActivity() != null);
        ((ESSCMainActivity) open(ESSCMainActivity.class)).esscJSCallNativeCloseSDK("");
        assertEquals("用户取消", answer("onEssc2").getString("msg"));

        // e-business licence: WeChat is missing here; the mini program's answer (broadcast "scca_zzrz") gives the qrid.
        // (LocalBroadcastManager is a process singleton: drop the one an earlier test's application left.)
        java.lang.reflect.Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        page(() -> bridge.businessLicenseLogon("onLicense"));
        assertEquals("微信客户端没有安装", answer("onLicense").getString("msg"));
        // answer() would match the earlier onLicense evaluation at once, so the test first waits
        // for a new evaluation.
        String before = web.getLastEvaluatedJavascript();
        // The mini program's reply arrives as this broadcast, received after the not-installed
        // answer has already been given.
        LocalBroadcastManager.getInstance(h5).sendBroadcast(new Intent(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION));
        TestUtil.await(() -> !before.equals(web.getLastEvaluatedJavascript()));
        assertTrue(answer("onLicense").getJSONObject("data").getString("qrid").startsWith("qr-"));

        // Token of the setUp login, used below as the valid token.
        String jwt = CacheUtils.getLoginUserInfo(h5).getJwtToken();
        // A bad token only toasts and leaves the page open.
        page(() -> bridge.h5ToAppLogon("bad-token", "user", "", false));
        assertTrue(TestUtil.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(h5.isFinishing());
        page(() -> bridge.h5ToAppLogon(jwt, "USER", "", true));
        assertTrue(TestUtil.await(h5::isFinishing));
        assertEquals(PersonProfileActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        // With the cached login removed, the valid token logs in again and restores the user's
        // phone number.
        CacheUtils.cleanLoginInfo(h5);
        page(() -> bridge.h5ToAppLogon(jwt, "user", "", false));
        assertTrue(TestUtil.await(() -> CacheUtils.getLoginUserInfo(h5) != null));
        assertEquals("13800000001", CacheUtils.getLoginUserInfo(h5).getPhoneNumber());
    }

    @Test
    public void pageControls() throws Exception {
        page(() -> bridge.sdkClientInfo("onInfo"));
        assertEquals(SccaAuthConfig.SDK_CLIENT_VERSION, answer("onInfo").getJSONObject("data").getString("sdkClientVersion"));
        // A second call gives the same data, checked here for the person register types as a list
        // string.
        page(() -> bridge.sdkClientInfo("onInfo2"));
        assertEquals("[JwtTokenAuthen, Essc, Alipay]", answer("onInfo2").getJSONObject("data").getString("personRegisterTypes"));
        // quotes and backslashes in a message reach the page's JSON unchanged
        page(() -> bridge.jsCallBack("onQuote", "", false, "it's \"a\\b\""));
        assertEquals("it's \"a\\b\"", answer("onQuote").getString("msg"));
        page(() -> bridge.toast("已保存"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        page(() -> bridge.toastWithDuration("短提示", 2000));
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        page(() -> bridge.toastWithDuration("长提示", 3500));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // fullScreen(false) hides the root view and the no-argument form shows it again; both
        // change views, so the test waits for the posted work.
        page(() -> bridge.fullScreen(false));
        assertTrue(TestUtil.await(() -> h5.findViewById(R.id.root).getVisibility() == View.GONE));
        page(() -> bridge.fullScreen());
        assertTrue(TestUtil.await(() -> h5.findViewById(R.id.root).getVisibility() == View.VISIBLE));
        // stopTimer sets a flag on the activity that the test reads directly.
        page(bridge::stopTimer);
        assertTrue(h5.isStopTimer);
        // registerCallBack only has to return without throwing, which page() checks.
        page(bridge::registerCallBack);
        for (String url : new String[]{"https://www.certauth.example/help", "http://gov.example/a?b=1"}) {
            page(() -> bridge.openHttpUrlByDefaultBrowser(url));
            Intent view = shadowOf(h5).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // Both a full and a minimal face SDK log must be taken without throwing.
        page(() -> bridge.saveFaceSdkLog("{\"alive\":true,\"checkSuccess\":true,\"bestImg\":\"abc\"}"));
        page(() -> bridge.saveFaceSdkLog("{\"alive\":false}"));
        // back: first within the page's history, then out of the page
        web.setCanGoBack(true);
        page(bridge::h5Back);
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        page(bridge::h5Back);
        assertTrue(h5.isFinishing());
        // Closing calls after the page is already finishing must not throw either.
        page(bridge::h5close);
        page(bridge::finish);

        page(bridge::logout);
        assertEquals(null, CacheUtils.getLoginUserInfo(h5));
        // Cleared before removeAccount, which then opens LoginActivity.
        SccaAuthConfig.logoutCallBack = null;
        page(bridge::removeAccount);
        assertEquals(LoginActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        // String.valueOf turns null into "null", which is blanked, so a null token and an empty
        // one both pass.
        assertEquals("", String.valueOf(CacheUtils.getJwtToken(h5)).replace("null", ""));
    }
}
