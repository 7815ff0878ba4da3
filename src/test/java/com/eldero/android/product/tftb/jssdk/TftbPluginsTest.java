/*
 * Exercises the OcrCard, OpenNative and FileShare plugins inside a WebviewActivity opened by
 * Hybrid.open. Hybrid.exec calls an action with a JSON array string of arguments and returns a
 * Calls record; its last() is the newest answer sent to the page. When an action starts another
 * screen, the test takes the queued intent and builds that activity itself, so its result flows
 * back to the pending call. Answers are checked by their msg field, their plain text or their
 * PluginResult status.
 */
package com.eldero.android.product.tftb.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.galsafen.ocrmanager.OcrManager;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TftbPluginsTest {
    @Test
    public void ocrCardReadsTheSuppliedCard() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        File card = File.createTempFile("card", ".json");
        // The temp file holds the card fields that OcrActivity reads from its result_path extra.
        Files.write(card.toPath(), "{\"name\":\"张三\",\"idNum\":\"110101199001011234\",\"startTime\":\"2020.01.01\",\"timeLimit\":\"2040.01.01\"}"
                .getBytes(StandardCharsets.UTF_8));
        Hybrid.Calls ocr = Hybrid.exec(a, "OcrCard", "getCardMsgByOcr", "[]");
        // create() alone is enough for the answer to reach the call, since last() is read straight
        // after without waiting.
        Robolectric.buildActivity(OcrManager.OcrActivity.class, shadowOf(a).getNextStartedActivity().putExtra("result_path", card.getPath())).create();
        JSONObject r = new JSONObject(ocr.last());
        assertEquals("110101199001011234", r.getString("IDNumber"));
        // volidperiod joins startTime and timeLimit with "-": "2020.01.01" and "2040.01.01" give
        // "2020.01.01-2040.01.01".
        assertEquals("2020.01.01-2040.01.01", r.getString("volidperiod"));
        // no card supplied: the scan is cancelled
        Hybrid.Calls none = Hybrid.exec(a, "OcrCard", "getCardMsgByOcr", "[]");
        // Without a result_path extra, the OCR screen answers with the cancel message.
        Robolectric.buildActivity(OcrManager.OcrActivity.class, shadowOf(a).getNextStartedActivity()).create();
        assertEquals("取消扫描", new JSONObject(none.last()).getString("msg"));
        // face checks that stop before the camera
        assertEquals("姓名或身份证号不能为空", new JSONObject(Hybrid.exec(a, "OcrCard", "scanHumanFaceByNameId", "[\"\",\"\"]").last()).getString("msg"));
        // This answer is plain text, not JSON, because no login has been stored in this test.
        assertEquals("未登录", Hybrid.exec(a, "OcrCard", "scanHumanFace", "[]").last());
    }

    @Test
    public void openNativeOpensWeexPagesAndNavigatorRoutes() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        Hybrid.Calls weex = Hybrid.exec(a, "OpenNative", "openNative", new JSONArray()
                .put("{\"params\":{\"nativeModule\":\"weex\",\"url\":\"http://127.0.0.1/dist/views/a.js\",\"title\":\"页面\"}}").toString());
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/dist/views/a.js", page.getStringExtra(WXPageActivity.URL));
        assertEquals("打开页面成功", new JSONObject(weex.last()).getString("msg"));
        // other modules go through the navigator class named in the manifest
        Hybrid.Calls msg = Hybrid.exec(a, "OpenNative", "openNative", new JSONArray().put("{\"params\":{\"nativeModule\":\"message\"}}").toString());
        // Opening the "message" module starts MessageActivity.
        assertEquals(MessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("success", new JSONObject(msg.last()).getString("msg"));
        Hybrid.Calls mini = Hybrid.exec(a, "OpenNative", "openNative", new JSONArray()
                .put("{\"params\":{\"nativeModule\":\"WXMiniProgram\",\"appid\":\"wx1\",\"miniprogramid\":\"gh_1\"}}").toString());
        // The call is answered with success when the mini program opens, and the same callback
        // receives the later result.
        assertEquals("success", new JSONObject(mini.last()).getString("msg"));
        // the mini program's answer reaches the page on the kept callback
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION).putExtra("WXLaunch", "{\"ok\":1}"));
        // LocalBroadcastManager delivers through the main looper, so it must be idled before the
        // answer is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("{\"ok\":1}", new JSONObject(mini.last()).getString("msg"));
        // not JSON, or no params: nothing opens, an error answers
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(Hybrid.exec(a, "OpenNative", "openNative", "[\"page\"]")));
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(Hybrid.exec(a, "OpenNative", "openNative", "[\"{}\"]")));
        // No intent is left queued, so neither failed call started a screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fileShareDownloadsThenShares() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("about:blank");
        Hybrid.exec(a, "FileShare", "onMenuShare", "[{\"titleStr\":\"标题\",\"shareUrlStr\":\"https://h5.portal.example/a\",\"contentStr\":\"内容\"}]");
        Hybrid.click("钉钉");
        // The share target is looked up by package, and with none installed the menu shows this
        // toast instead of sharing.
        assertEquals("没有安装该软件，暂时无法分享", ShadowToast.getTextOfLatestToast());
        PackageInfo ding = new PackageInfo();
        ding.packageName = "com.alibaba.android.rimet";
        // Registering a PackageInfo with that package name makes the app treat the target as
        // installed.
        shadowOf(a.getPackageManager()).installPackage(ding);
        Hybrid.exec(a, "FileShare", "onMenuShare", "[{\"titleStr\":\"标题\",\"shareUrlStr\":\"https://h5.portal.example/a\",\"contentStr\":\"内容\"}]");
        Hybrid.click("钉钉");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // Write permission is granted before shareLocalFile, which downloads the file before
        // sharing it.
        Hybrid.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Hybrid.exec(a, "FileShare", "shareLocalFile", "[\"" + server.baseUrl() + "files/banner1.png\",\"b.png\"]");
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue when it returns it.
        Intent[] started = new Intent[1];
        assertTrue(Hybrid.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        // The started intent is a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The given file name "b.png" becomes the share subject.
        assertEquals("b.png", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // a file name leaving the download folder is refused
        assertEquals("文件名无效", Hybrid.exec(a, "FileShare", "shareLocalFile", "[\"" + server.baseUrl() + "files/banner1.png\",\"../b.png\"]").last());
        server.stop();
    }
}
