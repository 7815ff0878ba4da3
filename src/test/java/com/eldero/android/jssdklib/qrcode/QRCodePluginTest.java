/*
 * Drives the QRCode plugin's getQRCode action through Hybrid.exec on a blank web page and checks
 * what each call answers. Without the camera permission a call is refused: a toast, an ERROR
 * status and no started screen. After Hybrid.grant, each call starts CaptureActivity for a result,
 * and the test feeds a result back with receiveResult. The SCAN_RESULT extra of an OK result
 * becomes the call's last answer, and a cancelled result answers with ERROR. Each Hybrid.Calls
 * collects only its own call's answers, so every exec is paired with exactly one result.
 */
package com.eldero.android.jssdklib.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class QRCodePluginTest {
    @Test
    public void scanAnswersTheScannedText() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        // The camera permission has not been granted yet, so this first call is expected to be
        // refused.
        Hybrid.Calls refused = Hybrid.exec(a, "QRCode", "getQRCode", "[]");
        assertEquals("您已拒绝权限，无法使用二维码组件", ShadowToast.getTextOfLatestToast());
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(refused));
        // A null here shows the refusal happens before any screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        Hybrid.grant(Manifest.permission.CAMERA);
        // the scan screen's result
        Hybrid.Calls scan = Hybrid.exec(a, "QRCode", "getQRCode", "[]");
        // getNextStartedActivityForResult removes the pending request from the queue, so each exec
        // needs its own read before its result is fed back.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://h5.portal.example/qr?id=7"));
        assertEquals("https://h5.portal.example/qr?id=7", scan.last());
        // A second scan checks that the new answer reaches the newest Calls object, here a plain
        // number text rather than the earlier URL.
        Hybrid.Calls again = Hybrid.exec(a, "QRCode", "getQRCode", "[]");
        Intent open2 = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(open2, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123456789012"));
        assertEquals("123456789012", again.last());
        // a cancelled scan answers with an error
        Hybrid.Calls cancel = Hybrid.exec(a, "QRCode", "getQRCode", "[]");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), Hybrid.status(cancel));
    }
}
