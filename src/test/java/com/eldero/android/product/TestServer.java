package com.eldero.android.product;

import com.eldero.android.complat.api.ApiConfig;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import localserver.LocalServer;

/** Starts the local server on a free port and points the app's base URLs at it. */
public final class TestServer {
    private TestServer() {
    }

    public static LocalServer start() throws Exception {
        LocalServer server = LocalServer.start(0);
        String b = server.baseUrl();
        ApiConfig.setBaseUrls(b, b + "auth/", b + "face/", b + "gw/");
        SccaAuthConfig.BASE_URL = ApiConfig.authBase;
        return server;
    }
}
