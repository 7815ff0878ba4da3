/*
 * Checks that the weex "statistics" module sends its reports to the local test server. Each call
 * goes through Hybrid.weex on one WXSDKInstance, with a callback id as the last argument, and
 * Hybrid.reply reads the answer stored under that id. server.portal.collected holds the records
 * the server received. Delivery is asynchronous, so assertions on it poll with Hybrid.waitFor.
 */
package com.eldero.android.product.component.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.product.TestServer;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsModuleTest {
    @Test
    public void reportsReachTheServer() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WXSDKInstance w = Hybrid.page("http://127.0.0.1/weex/dist/views/app.js").getWXSDKInstance();
        // enter then leave a light app: its key and secret, then two counts
        Hybrid.weex(w, "statistics", "sendEnterAnalytics", "{\"url\":\"https://h5.app.example/app1\",\"city\":\"成都\"}", "e");
        assertTrue(Hybrid.waitFor(() -> server.portal.collected.toString().contains("成都")));
        Hybrid.weex(w, "statistics", "sendLeaveAnalytics", "{}", "l");
        // The count must be exactly 2; an extra or a missing send keeps the condition false and
        // the assertion fails.
        assertTrue(Hybrid.waitFor(() -> server.portal.collected.stream().filter(o -> o.toString().contains("yyyhsjtj")).count() == 2));
        Hybrid.weex(w, "statistics", "reportAnalytics", "page1", "{\"button\":\"ok\"}", "r");
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, "r") != null));
        // The result comes back as the string "true", not a boolean.
        assertEquals("true", Hybrid.reply(w, "r").getString("result"));
        assertTrue(server.portal.collected.toString().contains("page1"));
        Hybrid.weex(w, "statistics", "reportNormalAnalytics", "{\"type\":\"open\"}", "n");
        assertTrue(Hybrid.waitFor(() -> Hybrid.reply(w, "n") != null));
        assertEquals("true", Hybrid.reply(w, "n").getString("result"));
        // no "type": nothing is sent
        int n = server.portal.collected.size();
        Hybrid.weex(w, "statistics", "reportNormalAnalytics", "{}", "x");
        // Checked straight after the call without waiting: a report missing "type" gets no reply
        // under its callback id.
        assertNull(Hybrid.reply(w, "x"));
        assertEquals(n, server.portal.collected.size());
        server.stop();
    }
}
