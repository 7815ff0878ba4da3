package hc.mhis.paic.com.essclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The ESSC container answers its JS actions; the face screen loads and runs up to its hidden native callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity")
public class EsscTest {
    @Test
    public void containerAnswersJsActions() {
        List<String> results = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsscSDK.getInstance().startSdk(host, "https://ssc.example/page", results::add);
        ActivityController<ESSCMainActivity> c = Robolectric.buildActivity(ESSCMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ESSCMainActivity a = c.get();
        WebView web = a.findViewById(R.id.essc_web_content);
        assertEquals("https://ssc.example/page", shadowOf(web).getLastLoadedUrl());
        a.esscJSCallNativeDevicID("{\"callBack\":\"onId\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:Hybrid.onId('{\"result\":"));
        a.esscJSCallNativeActionType("{\"actionType\":\"006\",\"signNo\":\"S1\",\"callBack\":\"x\"}");
        assertEquals("{\"actionType\":\"006\",\"signNo\":\"S1\"}", results.get(0));
        a.esscJSCallNativeCloseSDK("");
        assertEquals("{\"actionType\":\"111\"}", results.get(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceScreenRunsMotionsOnSuppliedPicture() {
        System.setProperty("essc.face.image", new File("stubs/server/files/face-zhangsan.png").getAbsolutePath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsscSDK.getInstance().startPaFace(host, "{\"aliveActions\":[\"1\"],\"callBack\":\"f\"}", r -> { });
        ESSCFaceDetectActivity a = Robolectric.buildActivity(ESSCFaceDetectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("请眨眨眼", ((TextView) a.findViewById(R.id.tv_blink_time)).getText().toString());
    }
}
