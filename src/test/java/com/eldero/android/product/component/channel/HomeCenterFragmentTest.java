/*
 * Robolectric test that login and logout posts on RxBus keep the Weex storage item userInfo in
 * step with the auth SDK's stored login. After addLoginInfo and a "login" post the item holds the
 * user's username and jwtToken. After clearLoginData and a "logout" post it reads "undefined"
 * again. MainActivity is set up before the posts and destroyed at the end, and the main looper is
 * idled after each post so its handlers run before the item is read.
 */
package com.eldero.android.product.component.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldero.android.product.TestServer;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.RxBus;
import com.taobao.weex.WXSDKEngine;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeCenterFragmentTest {

    /**
     * Reads userInfo through the Weex storage adapter and turns the callback's "data" entry into a
     * string. out[0] is read straight after getItem, so it holds a value only if the callback has
     * already run.
     */
    private static String weexUser() {
        String[] out = new String[1];
        WXSDKEngine.getIWXStorageAdapter().getItem("userInfo", map -> out[0] = String.valueOf(map.get("data")));
        return out[0];
    }

    @Test
    public void loginAndLogoutBroadcastsSyncUserToWeex() throws Exception {
        localserver.LocalServer server = TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("undefined", weexUser());
        // The stored login has status 0x0000, a jwtToken, base user data and real-name data; the
        // Weex copy is expected to take username and jwtToken from it.
        SccaAuthSdkUtils.addLoginInfo(context, new JSONObject(
                "{\"status\":\"0x0000\",\"jwtToken\":\"jwt-1\",\"data\":{\"base\":{\"username\":\"13800000001\",\"displayName\":\"张三\",\"publicSecurityLevel\":\"1\"},"
                        + "\"real\":{\"realName\":\"张三\",\"certNo\":\"110101199001011234\"}}}"));
        RxBus.getInstance().postData("login", null);
        ShadowLooper.idleMainLooper();
        JSONObject user = new JSONObject(weexUser());
        assertEquals("13800000001", user.getString("username"));
        assertEquals("jwt-1", user.getString("jwtToken"));
        // The SDK's login data is cleared before the logout post, so there is no user left to
        // copy.
        CacheUtils.clearLoginData(context);
        RxBus.getInstance().postData("logout", null);
        ShadowLooper.idleMainLooper();
        assertEquals("undefined", weexUser());
        controller.destroy();
        server.stop();
    }
}
