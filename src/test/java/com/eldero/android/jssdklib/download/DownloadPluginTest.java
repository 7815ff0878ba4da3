/*
 * Tests the Download plugin against the local test server in one flow. It downloads a file and an
 * image, tries a missing file, writes base64 under the download folder with a path check, and
 * reads a picked file back as base64. It ends with a missing argument and the
 * ApiConfig.enableMediaComponent gate. Downloads answer later and are awaited with Hybrid.waitFor.
 */
package com.eldero.android.jssdklib.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadPluginTest {
    @Test
    public void downloadsSavesBase64AndReadsAPickedFile() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("about:blank");
        Hybrid.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File banner = new File("stubs/server/files/banner1.png");
        // The query string is left out of the saved name: the answer is a path ending in
        // /banner1.png, with the fixture's exact size.
        Hybrid.Calls file = Hybrid.exec(a, "Download", "downloadFiles", "[\"" + server.baseUrl() + "files/banner1.png?v=1\"]");
        assertTrue(Hybrid.waitFor(() -> file.last() != null));
        assertTrue(file.last().endsWith("/banner1.png"));
        assertEquals(banner.length(), new File(file.last()).length());
        Hybrid.Calls image = Hybrid.exec(a, "Download", "downloadImage", "[\"" + server.baseUrl() + "files/banner2.png\"]");
        assertTrue(Hybrid.waitFor(() -> image.last() != null));
        // downloadImage saves under a .jpg name even though the source is a .png.
        assertTrue(image.last().endsWith(".jpg") && new File(image.last()).length() > 0);
        Hybrid.Calls missing = Hybrid.exec(a, "Download", "downloadFiles", "[\"" + server.baseUrl() + "files/none.png\"]");
        assertTrue(Hybrid.waitFor(() -> missing.last() != null));
        // A file the server doesn't hold ends in ERROR instead of a path.
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(missing));
        // base64 to a file under the app's download folder, never outside it
        String b64 = "data:text/plain;base64," + Base64.encodeToString("你好".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The data URL prefix is handled before decoding, since the file holds only the decoded
        // text. The relative path docs/a.txt lands under the download folder, and the answer is
        // the file's path.
        String saved = Hybrid.exec(a, "Download", "downloadBase64Files", "[\"" + b64 + "\",\"docs/a.txt\"]").last();
        assertEquals("你好", new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.UTF_8));
        // A path that climbs out of the folder with .. is refused, and the message is sent as the
        // result.
        assertEquals("保存路径有误", Hybrid.exec(a, "Download", "downloadBase64Files", "[\"" + b64 + "\",\"../a.txt\"]").last());
        // a picked file comes back as base64
        Hybrid.Calls up = Hybrid.exec(a, "Download", "uploadBase64Files", "[\"\"]");
        // Even an empty argument opens a picker for a result. The picked file comes back as its
        // name plus its content in base64 under data.url.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(saved))));
        JSONObject data = new JSONObject(up.last()).getJSONObject("data");
        assertEquals("a.txt", data.getString("fileName"));
        assertEquals("你好", new String(Base64.decode(data.getString("url"), Base64.DEFAULT), StandardCharsets.UTF_8));
        // no argument, or the gate off
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), Hybrid.status(Hybrid.exec(a, "Download", "downloadFiles", "[]")));
        // The gate is a static flag, so it is set back to true right after the call and before the
        // assertion, letting a failure never leave it off. With the gate off execute returns
        // false, which Hybrid.exec reports as INVALID_ACTION.
        ApiConfig.enableMediaComponent = false;
        int off = Hybrid.status(Hybrid.exec(a, "Download", "downloadFiles", "[\"x\"]"));
        ApiConfig.enableMediaComponent = true;
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), off);
        server.stop();
    }
}
