package com.eldero.android.product.tftb.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cloudwalk.libproject.LiveActivity;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;

import java.io.File;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OcrCard.scanHumanFaceByNameId: liveness on the supplied face, the compare server's answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class OcrCardFaceTest {
    private static final String ID = "110101199001011234";

    @Test
    public void faceByNameIdAnswersMatchAndMismatch() throws Exception {
        LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("https://h5.portal.example/ocr.html");
        assertEquals("身份证号码位数有误", result(a, "[\"张三\",\"1101011990010112\"]", null).getString("msg"));
        assertEquals("认证不通过，请重试!", result(a, "[\"张三\",\"" + ID + "\"]", "face-lisi.png").getString("msg"));
        JSONObject ok = result(a, "[\"张三\",\"" + ID + "\"]", "face-zhangsan.png");
        assertEquals("true", ok.getString("result"));
        // the audit record names the person checked (name and ID number in their own fields)
        // (the node audit, not the liveness SDK's own log, which may arrive first)
        java.util.function.Predicate<Object> node = r -> r.toString().contains("saveNodeAudit") && r.toString().contains("SUCCESS");
        assertTrue(Hybrid.waitFor(() -> server.auth.audits.stream().anyMatch(node)));
        String audit = server.auth.audits.stream().filter(node).findFirst().get().toString();
        assertTrue(audit, audit.contains("\\\"userName\\\":\\\"张三\\\",\\\"identNumber\\\":\\\"" + ID));
        server.stop();
    }

    /** Calls the action as the page does, hands the face picture (if any) to the liveness screen, returns the answer. */
    private static JSONObject result(WebviewActivity a, String args, String face) throws Exception {
        Hybrid.Calls c = Hybrid.exec(a, "OcrCard", "scanHumanFaceByNameId", args);
        if (face != null) {
            Intent live = shadowOf(a).getNextStartedActivity();
            live.putExtra("image_path", new File("stubs/server/files/" + face).getAbsolutePath());
            Robolectric.buildActivity(LiveActivity.class, live).create();
        }
        assertTrue(Hybrid.waitFor(() -> c.last() != null));
        return new JSONObject(c.last());
    }
}
