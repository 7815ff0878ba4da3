/*
 * Runs the ChooseImage plugin through Hybrid.exec on one WebviewActivity against the local test
 * server, step by step. The steps cover an album pick answered as base64, a camera shot uploaded
 * to the server, a cancelled pick, saving base64 to the gallery, and a call without a size
 * argument. All steps share the same activity, so each one takes the next started activity from
 * the shadow in order.
 */
package com.eldero.android.jssdklib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChooseImagePluginTest {
    @Test
    public void albumGivesBase64CameraUploadsCancelAndSave() throws Exception {
        // Hybrid.deviceId is called before TestServer.start, the order its own note asks for.
        Hybrid.deviceId();
        localserver.LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("about:blank");
        // Both permissions are granted before any exec, so every step below runs with camera and
        // storage access.
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File("stubs/server/files/face-zhangsan.png");
        // album, type "1": one picture as base64
        Hybrid.Calls album = Hybrid.exec(a, "ChooseImage", "chooseImage", "[500,\"\",\"1\"]");
        // The exec shows a dialog, and clicking the album row starts the picker for a result. The
        // next line pops that intent from the shadow activity.
        Hybrid.click("从相册中获取");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // With type "1" the picker is asked for exactly one picture, carried as max_select_count
        // 1.
        assertEquals(1, pick.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png.getAbsolutePath());
        // The picker's answer is faked as RESULT_OK with the file path in select_result, which the
        // plugin turns into the base64 entry read below.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        JSONArray pics = new JSONObject(album.last()).getJSONArray("picPath");
        // Decoding proves the entry is base64 of non-empty data and not a path.
        assertTrue(Base64.decode(pics.getString(0), Base64.DEFAULT).length > 0);
        // camera, type "2": the photo is uploaded to the JS-SDK upload URL
        Hybrid.Calls camera = Hybrid.exec(a, "ChooseImage", "takingPictures", "[500,\"\",\"2\"]");
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, shot.requestCode);
        // Under Robolectric no camera writes the photo, so the fixture is copied to
        // ChooseImagePlugin.photoFile before RESULT_OK is delivered.
        Files.copy(png.toPath(), ChooseImagePlugin.photoFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The upload answers later, so waitFor keeps idling the main looper, up to 100 rounds 50
        // ms apart, until a result arrives.
        assertTrue(Hybrid.waitFor(() -> camera.last() != null));
        String url = new JSONObject(camera.last()).getJSONArray("picPath").getString(0);
        assertTrue(url.startsWith(server.baseUrl() + "files/jssdk/"));
        // cancelled
        Hybrid.Calls cancel = Hybrid.exec(a, "ChooseImage", "chooseImage", "[500,\"\",\"1\"]");
        // The other dialog row is chosen here, so a cancelled result on that intent must also
        // answer "cancel".
        Hybrid.click("拍照");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", new JSONObject(cancel.last()).getString("result"));
        // a base64 picture saved to the gallery
        String b64 = Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.NO_WRAP);
        assertEquals("true", new JSONObject(Hybrid.exec(a, "ChooseImage", "savePhoto", "[\"" + b64 + "\",\"2\"]").last()).getString("result"));
        // A data URL prefix with nothing after it gives no image, and the result is "false". The
        // empty array two lines down makes execute throw a JSONException, which Hybrid.exec
        // reports as JSON_EXCEPTION.
        assertEquals("false", new JSONObject(Hybrid.exec(a, "ChooseImage", "savePhoto", "[\"data:image/png;base64,\",\"2\"]").last()).getString("result"));
        // no size limit given
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), Hybrid.status(Hybrid.exec(a, "ChooseImage", "chooseImage", "[]")));
        server.stop();
    }
}
