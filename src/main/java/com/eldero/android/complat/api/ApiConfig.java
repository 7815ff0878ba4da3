package com.eldero.android.complat.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the portal client: base URLs (from assets/server.properties), component switches
 * checked by the JS-SDK plugins, request codes of the picture screens and device values.
 */
public class ApiConfig {
    /** Portal gateway (SignedApi, HttpClient relative paths). */
    public static String portalBase = "http://127.0.0.1:8765/";
    public static String authBase = "http://127.0.0.1:8765/auth/";
    public static String faceBase = "http://127.0.0.1:8765/face/";
    public static String gatewayBase = "http://127.0.0.1:8765/gw/";
    public static String jssdkUploadUrl = portalBase + "interfaces/jssdkupload.do";

    public static boolean enableRequestComponent = true;
    public static boolean enableWidgetComponent = true;
    public static boolean enableShareComponent = true;
    public static boolean enableUserComponent = true;
    public static boolean enableDeviceComponent = true;
    public static boolean enableMediaComponent = true;

    public static final int REQUEST_CODE_RECORD_VIDEO = 3;
    /**
     * Request codes of the Weex picture module, apart from the other modules' (the QR scan's 1):
     * a Weex page hands each activity result to all of its modules.
     */
    public static final int REQUEST_CODE_WEEX_ALBUM = 11;
    public static final int REQUEST_CODE_WEEX_CAMERA = 12;
    public static final int REQUEST_CODE_WEEX_RECORD_VIDEO = 13;
    public static final int REQUEST_CODE_WEEX_LOCAL_VIDEO = 14;
    public static final int CODE_TIMEOUT = 15;
    public static final int REQUEST_CODE_WEEX_EDIT_IMAGE = 16;
    public static final int REQUEST_CODE_SELECT_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_PHOTO = 2;

    public static String jssdkSavePath = "";
    public static String JSSDK_SAVEPATH = "";
    public static String deviceId = "";

    /** Reads assets/server.properties and the device values; called by the Application. */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("server.properties")) {
            p.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBaseUrls(p.getProperty("portal.base", portalBase), p.getProperty("auth.base", authBase),
                p.getProperty("face.base", faceBase), p.getProperty("gateway.base", gatewayBase));
        File dir = context.getExternalFilesDir(null);
        jssdkSavePath = JSSDK_SAVEPATH = (dir != null ? dir : context.getFilesDir()).getPath() + "/jssdk/";
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setBaseUrls(String portal, String auth, String face, String gateway) {
        portalBase = portal.trim();
        authBase = auth.trim();
        faceBase = face.trim();
        gatewayBase = gateway.trim();
        jssdkUploadUrl = portalBase + "interfaces/jssdkupload.do";
    }
}
