// Stand-in for the closed CloudWalk liveness screen. It detects nothing: it hands back the picture the
// run supplies, from the Intent extra "image_path" or else the system property "cloudwalk.liveness.image"
// (a file path), as best, next and clipped face; liveness comes from the extra / property "live"
// ("cloudwalk.liveness.live", default true). No picture: it posts the SDK's "onScanCancel" event and closes.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;

public class LiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image_path");
        if (path == null) path = System.getProperty("cloudwalk.liveness.image");
        String live = getIntent().getStringExtra("live");
        if (live == null) live = System.getProperty("cloudwalk.liveness.live", "true");
        byte[] face = null;
        try {
            if (path != null) face = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            face = null;
        }
        if (face == null || Bulider.frontLiveCallback == null) {
            EventBus.getDefault().post("onScanCancel", "onScanCancel");
            finish();
            return;
        }
        Bulider.liveActivity = this;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(face, 0, face.length, o);
        String info = "{\"width\":" + o.outWidth + ",\"height\":" + o.outHeight + ",\"actions\":" + Bulider.lives + "}";
        Bulider.frontLiveCallback.onFrontLivessFinished(face, info, face, info, face, Boolean.parseBoolean(live));
    }
}
