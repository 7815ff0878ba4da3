/*
 * Walks the Login plugin through one session against the local test server, each step relying on
 * the state left by the previous one. The steps go from no user, to loginApp starting the auth
 * SDK's login screen, to a sign-in through Hybrid.signIn and LogUtils2.recordLogin. Then come the
 * consent dialog shown on return, a gateway token refresh, logout twice and the
 * ApiConfig.enableUserComponent gate.
 */
package com.eldero.android.jssdklib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
    @Test
    public void loginUserInfoConsentRefreshAndLogout() throws Exception {
        localserver.LocalServer server = TestServer.start();
        WebviewActivity a = Hybrid.open("about:blank");
        assertEquals("未登录", Hybrid.exec(a, "Login", "getUserInfo", "[]").last());
        // loginApp opens the login screen named in the manifest
        Hybrid.Calls back = Hybrid.exec(a, "Login", "loginApp", "[]");
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("cn.com.torromex.sccaauthsdk.activity.LoginActivity", login.getComponent().getClassName());
        // a signed-in user (a session of the auth server)
        String jwt = Hybrid.signIn(server).getString("jwtToken");
        // recordLogin stores the user with uuid u-login. The consent flag checked below is keyed
        // by that uuid followed by authUser.
        LogUtils2.recordLogin("{\"jwtToken\":\"" + jwt + "\",\"username\":\"13800000001\",\"uuid\":\"u-login\"}", 1);
        // back from the login screen: the ticket after the consent dialog, which needs the tick
        shadowOf(a).receiveResult(login, 0, null);
        Hybrid.dialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing before ticking the box sends nothing.
        assertTrue(back.results.isEmpty());
        Hybrid.dialog().findViewById(R.id.iv_select).performClick();
        Hybrid.dialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(jwt, new JSONObject(back.last()).getString("jwtToken"));
        assertTrue(PreferenceUtils.getInstance().getBoolean("u-loginauthUser", false));
        // consent given: the token is refreshed by the gateway
        Hybrid.Calls info = Hybrid.exec(a, "Login", "getUserInfo", "[]");
        assertTrue(Hybrid.waitFor(() -> info.last() != null));
        String fresh = new JSONObject(info.last()).getString("jwtToken");
        // The refreshed token differs from the one used at sign-in and starts with jwt-.
        assertNotEquals(jwt, fresh);
        assertTrue(fresh.startsWith("jwt-"));
        assertEquals("已登录", Hybrid.exec(a, "Login", "loginApp", "[]").last());
        assertEquals("注销成功", Hybrid.exec(a, "Login", "logout", "[]").last());
        // A second logout finds no user and gets a different message.
        assertEquals("暂无用户登录信息", Hybrid.exec(a, "Login", "logout", "[]").last());
        // The static gate is restored before asserting, so a failure can't leave it off. With it
        // off, execute sends nothing, not even the INVALID_ACTION that a false return would bring.
        ApiConfig.enableUserComponent = false;
        Hybrid.Calls off = Hybrid.exec(a, "Login", "getUserInfo", "[]");
        ApiConfig.enableUserComponent = true;
        assertTrue(off.results.isEmpty());
        server.stop();
    }
}
