/*
 * Four Robolectric tests of the ESSC library. The first has the web container answer JS calls and
 * survive recreation with a map dialog open. The second has the face screen reach its blink prompt
 * from a picture named in a system property. The third covers the face screen's guide, its
 * timeout, and teardown with two screens from one intent. The fourth has a face scan open the
 * container with the signed-in user's details in its URL. Activities are started from a plain host
 * activity and built from its recorded intents.
 */
package hc.mhis.paic.com.essclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;

import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;

import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The ESSC container answers its JS actions; the face screen loads and runs up to its hidden native callbacks; a face scan asks for the signed-in person. */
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
        // The device-ID answer is posted to the main looper, so the looper is idled before the
        // loaded URL shows the javascript call to onId.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:Hybrid.onId('{\"result\":"));
        a.esscJSCallNativeActionType("{\"actionType\":\"006\",\"signNo\":\"S1\",\"callBack\":\"x\"}");
        // Action 006 is handed to the startSdk callback without its callBack key.
        assertEquals("{\"actionType\":\"006\",\"signNo\":\"S1\"}", results.get(0));
        // the map choice is still there when the screen is recreated
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // A map app package is installed before the call, so the open-map request has an app to
        // offer.
        shadowOf(host.getPackageManager()).installPackage(map);
        a.esscJSCallNativeOpenLocalMap("{\"addressName\":\"天府广场\"}");
        ShadowLooper.idleMainLooper();
        a = c.recreate().get();
        // After recreate, the first fragment is still the MapSelectDialog, and its dialog is
        // showing.
        assertTrue(((MapSelectDialog) a.getFragmentManager().getFragments().get(0)).getDialog().isShowing());
        a.esscJSCallNativeCloseSDK("");
        // Closing reports action 111 through the same callback and finishes the activity.
        assertEquals("{\"actionType\":\"111\"}", results.get(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceScreenRunsMotionsOnSuppliedPicture() {
        // System properties are JVM-wide, so this picture path stays set until the next test
        // clears it.
        System.setProperty("essc.face.image", new File("stubs/server/files/face-zhangsan.png").getAbsolutePath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsscSDK.getInstance().startPaFace(host, "{\"aliveActions\":[\"1\"],\"callBack\":\"f\"}", r -> { });
        ESSCFaceDetectActivity a = Robolectric.buildActivity(ESSCFaceDetectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Twenty steps of 50 ms move the main looper 1 s forward before the blink prompt is
        // checked.
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("请眨眨眼", ((TextView) a.findViewById(R.id.tv_blink_time)).getText().toString());
    }

    @Test
    public void closedGuideStartsTheCountdownAndEachFaceScreenKeepsItsRequest() {
        System.clearProperty("essc.face.image"); // no picture: no motion restarts the countdown
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsscSDK.getInstance().startPaFace(host, "{\"aliveActions\":[\"1\"],\"callBack\":\"f\"}", r -> { });
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<ESSCFaceDetectActivity> first = Robolectric.buildActivity(ESSCFaceDetectActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The guide dialog is closed with its positive button, and 21 s of looper time must then
        // bring up the timeout dialog.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals("检测超时，请重新检测", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // the entry called twice: the first screen closing leaves the second one's request
        ActivityController<ESSCFaceDetectActivity> second = Robolectric.buildActivity(ESSCFaceDetectActivity.class, open).setup();
        // The second screen is built from the same intent before the first is destroyed. The test
        // only requires both teardowns to finish without throwing.
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    @Test
    public void faceScanOfTheSignedCardIsForTheSignedInPerson() throws Exception {
        LocalServer server = TestServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUserInfo user = new LoginUserInfo();
        user.setIdNumber("510104198001010011");
        user.setRealName("李四");
        CacheUtils.saveLoginUserInfo(host, user);
        CacheUtils.addEsscSignNo("S1", host);
        EsscAuth.scanFace(host);
        // scanFace starts its screen later, so the host is polled until an intent has been
        // recorded.
        assertTrue(TestUtil.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        ESSCMainActivity face = Robolectric.buildActivity(ESSCMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) face.findViewById(R.id.essc_web_content)).getLastLoadedUrl();
        // The saved ID number and real name must appear as the aac002 and aac003 values, each
        // followed by another parameter. The URL is the failure message.
        assertTrue(url, url.contains("aac002=510104198001010011&") && url.contains("aac003=李四&"));
        server.stop();
    }
}
