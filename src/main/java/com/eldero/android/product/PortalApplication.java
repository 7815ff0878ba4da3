/*
 * Runs once per process, before any activity starts. In order, it sets up the API configuration,
 * the local database, the auth SDK with its login and logout hooks, and the Weex engine with the
 * app's modules. The auth SDK's base URL is read from ApiConfig, so ApiConfig.init must come
 * before that assignment.
 */
package com.eldero.android.product;

import android.app.Application;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.product.appproject.module.CASweepFaceModule;
import com.eldero.android.product.appproject.module.ChangeTabModule;
import com.eldero.android.product.appproject.module.MSweepFaceModule;
import com.eldero.android.product.appproject.module.MyQRCodeModule;
import com.eldero.android.product.appproject.module.NavigatorModule;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.statistics.StatisticsModule;
import com.eldero.android.weexlib.camera.ChooseImageModule;
import com.eldero.android.weexlib.notification.NotificationModule;
import com.taobao.weex.WXSDKEngine;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;

/**
 * The app's Application: sets up what the code reads but nothing else initialises.
 */
public class PortalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConfig.init(this);
        DbManager.getInstance().init(this);
        // Copies authBase only after ApiConfig.init has run; if moved above init, it would take
        // whatever authBase held at that point.
        SccaAuthConfig.BASE_URL = ApiConfig.authBase;
        EsscAuth.init(this);
        // after a login or logout in the auth SDK its screens close and the app's pages refresh the user
        SccaAuthConfig.loginCallBack = loginData -> {
            ActivityManager.getInstance().logout();
            // Both hooks post a null payload, so subscribers tell login from logout only by the
            // "login" or "logout" key. The loginData argument is not used.
            RxBus.getInstance().postData("login", null);
        };
        SccaAuthConfig.logoutCallBack = () -> {
            ActivityManager.getInstance().logout();
            RxBus.getInstance().postData("logout", null);
        };
        // initialize runs before the registerModule calls. Each name is the string Weex pages use
        // to reach that module class, so renaming one breaks any page that calls the old name.
        WXSDKEngine.initialize(this);
        WXSDKEngine.registerModule("notification", NotificationModule.class);
        WXSDKEngine.registerModule("chooseImage", ChooseImageModule.class);
        WXSDKEngine.registerModule("navigator", NavigatorModule.class);
        WXSDKEngine.registerModule("changeTab", ChangeTabModule.class);
        WXSDKEngine.registerModule("qrcode", MyQRCodeModule.class);
        WXSDKEngine.registerModule("caSweepFace", CASweepFaceModule.class);
        WXSDKEngine.registerModule("mSweepFace", MSweepFaceModule.class);
        WXSDKEngine.registerModule("statistics", StatisticsModule.class);
    }
}
