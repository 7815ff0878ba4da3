/*
 * Drives the chooseImage Weex module on a Hybrid page against a local test server through five
 * cases: a library pick as base64, a photo upload, a video upload, saving a picture, and a pick
 * passed through the editor. Each call has its own callback id, and its answer is read back under
 * that id. The module's screens are not launched. Each started intent is taken from the activity's
 * shadow and given a result, so the steps depend on running in this order.
 */
package com.eldero.android.weexlib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.product.TestServer;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: bytes that are no picture give no bitmap
public class ChooseImageModuleTest {
    @Test
    public void libraryCameraVideoAndSave() throws Exception {
        Hybrid.deviceId();
        localserver.LocalServer server = TestServer.start();
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WXPageActivity p = Hybrid.page("http://127.0.0.1/weex/dist/views/home.js");
        WXSDKInstance w = p.getWXSDKInstance();
        File png = new File("stubs/server/files/face-zhangsan.png");
        // from the library as base64 ("0")
        Hybrid.weex(w, "chooseImage", "choosePhotos", "0", "lib", "{}");
        // The call's menu is answered by clicking its library entry, which starts the picker.
        Hybrid.click("从相册中获取");
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        // With options "{}", the picker is asked for at most 6 pictures.
        assertEquals(6, pick.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png.getAbsolutePath());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        JSONObject lib = Hybrid.reply(w, "lib");
        assertEquals("base64", lib.getString("msg"));
        // The first picPath entry must decode from base64 to at least one byte.
        assertTrue(Base64.decode(lib.getJSONObject("data").getJSONArray("picPath").getString(0), Base64.DEFAULT).length > 0);
        // a photo uploaded ("1"): the camera writes into the file it was given
        Hybrid.weex(w, "chooseImage", "chooseAll", "1", "cam", "{}");
        Hybrid.click("拍照");
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        // The camera is handed an output URI, and its last segment names the file the module then
        // reads from the app's external Pictures folder.
        String name = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The picture is written there before the result arrives. The result carries no data, so
        // the module must take the photo from that file.
        Files.write(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).toPath(), Files.readAllBytes(png.toPath()));
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, "cam") != null));
        // An uploaded photo comes back as an address under files/jssdk/ on the test server.
        assertTrue(Hybrid.reply(w, "cam").getJSONObject("data").getJSONArray("picPath").getString(0).startsWith(server.baseUrl() + "files/jssdk/"));
        // a recorded video uploaded
        File mp4 = File.createTempFile("video", ".mp4");
        // Only the returned path's .mp4 ending is checked, so a few header bytes do for the video.
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Hybrid.weex(w, "chooseImage", "chooseVideos", "vid", "{}");
        Hybrid.click("拍视频");
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, "vid") != null));
        assertTrue(Hybrid.reply(w, "vid").getJSONObject("data").getString("videoPath").endsWith(".mp4"));
        // saving a picture from a URL; base64 that is no picture is refused
        Hybrid.weex(w, "chooseImage", "saveImage", "{\"type\":1,\"data\":\"" + server.baseUrl() + "files/banner1.png\"}", "s1");
        // saveImage takes the options first and the callback id last. The type 1 save downloads
        // from the server, so its reply is waited for.
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, "s1") != null));
        assertTrue(new File(Hybrid.reply(w, "s1").getString("data")).length() > 0);
        Hybrid.weex(w, "chooseImage", "saveImage", "{\"type\":0,\"data\":\"data:image/png;base64,AAAA\"}", "s0");
        // The type 0 refusal is read at once, so it must be answered before the call returns.
        assertEquals("false", Hybrid.reply(w, "s0").getString("result"));
        // a picked picture edited: the editor saves into a copy, and the saved picture reaches the page
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), Files.readAllBytes(png.toPath()));
        chosen.set(0, picked.getAbsolutePath());
        // This call starts the picker without a menu, and isEdit sends the pick on to the editor.
        Hybrid.weex(w, "chooseImage", "choosePhotosFromLibrary", "0", "ed", "{\"isEdit\":true}");
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        ShadowActivity.IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
        File saved = (File) edit.intent.getSerializableExtra("IMAGE_SAVE_PATH");
        // The editor is told to save into a File other than the picked one.
        assertNotEquals(picked, saved);
        shadowOf(p).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        assertEquals("base64", Hybrid.reply(w, "ed").getString("msg"));
        server.stop();
    }
}
