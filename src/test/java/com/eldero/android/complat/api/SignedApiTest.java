/*
 * Checks the signed API path against the local server. A request signed by SignedApi gets the
 * channel list, and a hand-built one with a wrong sign is refused with 403. An unknown interface
 * yields 404 with result false.
 */
package com.eldero.android.complat.api;

import static org.junit.Assert.assertEquals;

import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil.Answer;
import com.eldero.android.product.component.channel.ChannelModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SignedApiTest {

    /** The splash/channel request as the app makes it: signed, it reaches the server and gets the channel list. */
    @Test
    public void signedChannelRequestGetsChannelsAndServerRefusesBadSign() throws Exception {
        LocalServer server = TestServer.start();
        // The same map is reused below, with the signature fields filled in by hand.
        Map<String, String> params = new ChannelModel().buildRequest("bdf135c56e9e478c84cd3e6d6d7ece8c");
        Answer<String> ok = new Answer<>();
        SignedApi.request("YOUR_APP_CODE", "catescol", params, ok);
        JSONArray channels = new JSONObject(ok.get().data).getJSONArray("resource");
        assertEquals(7, channels.length());
        assertEquals("正常", channels.getJSONObject(0).getString("spec"));

        params.put("appcode", "YOUR_APP_CODE");
        params.put("interface", "catescol");
        params.put("timestamp", "1");
        // Sent straight through HttpClient with an arbitrary sign, so only the signature check can
        // reject it.
        params.put("sign", "0123456789abcdef0123456789abcdef");
        Answer<String> bad = new Answer<>();
        HttpClient.request("api/YOUR_APP_CODE/catescol").addParams(params).execute(bad);
        assertEquals(403, bad.get().code);

        Answer<String> unknown = new Answer<>();
        // Here the error body is read from msg rather than data.
        SignedApi.request("jmportalnzjk", "nosuchinterface", new ChannelModel().buildRequest("x"), unknown);
        assertEquals(404, unknown.get().code);
        assertEquals("false", new JSONObject(unknown.msg).getString("result"));
        server.stop();
    }
}
