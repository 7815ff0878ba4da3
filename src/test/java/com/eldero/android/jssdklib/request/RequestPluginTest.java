/*
 * Runs the Request plugin's request action against the local test server, whose base URLs
 * TestServer.start installs. Each argument array starts with the URL and ends with the method
 * name, which sits at index 3 for the GET call and at index 4 for the first POST. The certifyId
 * read from the GET answer is sent in the POST, and the test expects it back inside certifyUrl.
 * Answers arrive asynchronously, so each check first waits with Hybrid.waitFor until the call's
 * last answer is set.
 */
package com.eldero.android.jssdklib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPluginTest {
    @Test
    public void requestGetsPostsAndPassesServerErrors() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("about:blank");
        String base = server.baseUrl() + "interfaces/login/";
        // GET, method at index 3: a JSON object answer
        Hybrid.Calls get = Hybrid.exec(a, "Request", "request", new JSONArray().put(base + "initialize.do")
                .put("{\"X-Test\":\"1\"}").put("{\"name\":\"张三\",\"sfz\":\"110\"}").put("get").toString());
        // waitFor must succeed before last() is parsed, or JSONObject would be given a null
        // answer.
        assertTrue(Hybrid.waitFor(() -> get.last() != null));
        String id = new JSONObject(get.last()).getJSONObject("ALIPAY_FACE_RECOGNITION_INITIALIZE_RSP").getString("certifyId");
        // POST, method at index 4
        Hybrid.Calls post = Hybrid.exec(a, "Request", "request", new JSONArray().put(base + "certify.do")
                .put("").put("{\"certifyId\":\"" + id + "\"}").put("").put("post").toString());
        assertTrue(Hybrid.waitFor(() -> post.last() != null));
        assertTrue(new JSONObject(post.last()).getJSONObject("ALIPAY_FACE_RECOGNITION_CERTIFY_RSP").getString("certifyUrl").contains(id));
        // a failing call answers with the server's message
        Hybrid.Calls bad = Hybrid.exec(a, "Request", "request", new JSONArray().put(base + "certify.do")
                .put("").put("{\"certifyId\":\"nope\"}").put("post").toString());
        assertTrue(Hybrid.waitFor(() -> bad.last() != null));
        assertTrue(bad.last().contains("certifyId无效"));
        // gate off: a toast and no answer
        ApiConfig.enableRequestComponent = false;
        Hybrid.Calls off = Hybrid.exec(a, "Request", "request", "[]");
        // The flag is static and shared with later tests, so it is restored right after the call,
        // before any assertion can fail and leave it off.
        ApiConfig.enableRequestComponent = true;
        assertTrue(off.results.isEmpty());
        assertEquals("网络请求组件未被开启", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
