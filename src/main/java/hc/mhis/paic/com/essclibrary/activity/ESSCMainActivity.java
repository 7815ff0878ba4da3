/*
 * Hosts an H5 page in a WebView and exposes this activity to its JavaScript under the name
 * "Native", so the page can call the esscJSCallNative* methods to close the container, scan codes,
 * run face recognition, read device and environment data, dial, download files, open maps and
 * control brightness or screenshots. Most bridge methods parse a JSON string and read its
 * "callBack" value. They answer by loading "javascript:Hybrid.<callBack>('<json>')", usually
 * posted through MsgHandler because bridge calls arrive on a WebView background thread. The static
 * ESSCCallBack from start() receives results meant for the host app. mBackFlag, set by the page,
 * decides whether back walks history or closes the SDK.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import essclib.esscpermission.PermissionAction;
import essclib.esscpermission.PermissionRequest;
import essclib.esscpermission.group.PermissionGroup;
import essclib.pingan.ai.request.biap.Biap;
import essclib.pingan.ai.request.biap.log.Logger;
import essclib.pingan.ai.request.biap.model.BridgeParams;
import essclib.pingan.ai.request.biap.model.FaceResult;
import essclib.pingan.ai.request.biap.model.ScanResult;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.configuration.EsscWebChromeClient;
import hc.mhis.paic.com.essclibrary.configuration.EsscWebViewClient;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PayCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.utils.CheckhasCameraUtils;
import hc.mhis.paic.com.essclibrary.utils.DevicMsgUtil;
import hc.mhis.paic.com.essclibrary.utils.DownLoadAndShareUtil;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;
import hc.mhis.paic.com.essclibrary.utils.PayEnvironmentCheckUtil;
import hc.mhis.paic.com.essclibrary.utils.ScreenShotUtil;
import hc.mhis.paic.com.essclibrary.utils.ScreenUtil;
import hc.mhis.paic.com.essclibrary.utils.TellPhoneUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5容器页面
 */

public class ESSCMainActivity extends ESSCBaseActivity implements PingAnFaceLitener, PayCallBack {
    private EsscWebViewClient mEsscWebViewClient;
    private EsscWebChromeClient mEsscWebChromeClient;
    /**
     * JavaScript function names saved from the page. scanDef and faceDef must outlive the bridge
     * call because their answers arrive later, in onActivityResult and onResult.
     */
    private String phoneIDDef, scanDef, faceDef;
    private String url;
    private WebView webView;
    private RelativeLayout title;
    private TextView mtvTitle;
    private ImageView mIvBack;
    private ProgressBar progressBar;
    private MapSelectDialog mMapSelectDialog;
    /**
     * Static so start() can hand the listener to the instance the intent creates. It is shared by
     * all instances and set to null in onPause when the activity finishes.
     */
    private static ESSCCallBack esscCallBackL;
    /**
     * "1" makes the back key and icon walk WebView history; "2" or any other value closes the SDK.
     * Only non-empty values are ever assigned, so the switch in canGoBack never sees null.
     */
    private String mBackFlag = "2";
    /**
     * Lets onStart load url only once, so returning from the scanner, the face screen or the
     * dialer does not reload the page.
     */
    private boolean isFirst = true;
    private MsgHandler handler = new MsgHandler(this);

    /**
     * Holds the activity only weakly and has no handleMessage. It is used just to post Runnables
     * to the main thread, where the field is created along with the activity.
     */
    private static class MsgHandler extends Handler {
        WeakReference<ESSCMainActivity> actReference;

        public MsgHandler(ESSCMainActivity activity) {
            actReference = new WeakReference<ESSCMainActivity>(activity);
        }
    }

    /**
     * 启动该页面的方法
     */
    public static void start(Context context, String url, ESSCCallBack esscCallBackmL) {
        // Stored before the activity exists, so a second start() replaces the listener of an
        // instance that is already running.
        esscCallBackL = esscCallBackmL;
        Intent intent = new Intent(context, ESSCMainActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 开启相关页面的回调
     * 自定义h5参数判断
     */


    @JavascriptInterface
    public void esscJSCallNativeActionType(String params) {
        Logger.log("resultfromH5", params);
        // Forwards the page's JSON to the host without its "callBack" key. For example,
        // {"actionType":"5","callBack":"f"} becomes {"actionType":"5"}. If parsing fails, the raw
        // string is passed on unchanged. Nothing happens when no listener is set.
        if (null != esscCallBackL) {
            try {
                Map params1 = JSON.parseObject(params, Map.class);
                params1.remove("callBack");
                String result = JSON.toJSONString(params1);
                Logger.log("callback", result);
                esscCallBackL.onESSCResult(result);
            } catch (Exception e) {
                Logger.log("callbackError", e.toString());
                esscCallBackL.onESSCResult(params);
            }

        }
    }

    /**
     * 设置屏幕亮度
     */
    @JavascriptInterface
    public void esscJSCallNativeScreenBright(String params) {
        Logger.log("light", params);
        if (TextUtils.isEmpty(params)) {
            return;
        } else {
            try {
                // The action is read on the bridge thread, but the brightness change is posted
                // because window attributes must be changed on the UI thread. Parse errors are
                // dropped silently.
                BridgeParams brightness = JSON.parseObject(params, BridgeParams.class);
                final String action = brightness.getAction();
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("light", "" + action);
                        ScreenUtil.setActivityBrightness(action, ESSCMainActivity.this);
                    }
                });

            } catch (Exception e) {
            }
        }
    }


    /**
     * 底部返回按钮,与导航栏的返回键的展示和功能
     *
     * @param params 1:后退  2：关闭  默认不传为2
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseIcon(String params) {
        Logger.log("bridge", params);
        // An empty string or a parse failure resets to close mode ("2"). Valid JSON without a
        // backFlag leaves the current mode and icon as they are.
        if (TextUtils.isEmpty(params)) {
            mBackFlag = "2";
            showBackIcon(mBackFlag);
        } else {
            try {
                BridgeParams bridgeParams = JSON.parseObject(params, BridgeParams.class);
                String flag = bridgeParams.getBackFlag();
                if (!TextUtils.isEmpty(flag)) {
                    mBackFlag = flag;
                    showBackIcon(flag);
                }
            } catch (Exception e) {
                mBackFlag = "2";
                showBackIcon(mBackFlag);
            }

        }
    }


    /**
     * 关闭h5容器
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseSDK(String params) {
        // Same path as the close icon in mode "2": the host gets actionType 111, then the SDK
        // closes.
        closeSDKBack();

    }


    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public void esscJSCallNativePhoneInfo(String params) {
        getSystemInfo(params);
    }

    /**
     * H5调用N扫一扫
     */
    @JavascriptInterface
    public void esscJSCallNativeScan(String params) {
        Logger.log("code", params);
        try {
            // The callback name is saved before the scanner opens; its result comes back through
            // onActivityResult with request code 1. Any failure, including missing JSON, shows a
            // toast instead.
            Map map = JSON.parseObject(params, Map.class);
            scanDef = (String) map.get("callBack");
            Logger.log("code", scanDef);
            EsscSDK.getInstance().startScanCode(this);
        } catch (Exception e) {
            showShortToast("扫一扫暂时无法使用");
        }

    }

    /**
     * h5调用人脸识别
     */
    @JavascriptInterface
    public void esscJSCallNativePAFace(String params) {
        Logger.log("--------------jscallface--------");
        H5CallFace(params);
    }

    /**
     * faceType "5" needs a back camera; any other or missing type needs a front camera. Without
     * the needed camera, a toast is shown and the method returns before faceDef is touched. An
     * empty callBack keeps the previous faceDef. Passing this as the listener routes the result to
     * onResult.
     */
    private void H5CallFace(String params) {
        if (TextUtils.isEmpty(params)) {
            showShortToast("人脸识别暂时不可用");
        } else {
            Logger.log("faceparam", params);
            try {
                HashMap map = JSON.parseObject(params, HashMap.class);
                String call = (String) map.get("callBack");
                Logger.log("facecall", call);
                String facetpe = (String) map.get("faceType");
                Logger.log("facetype", facetpe);
                if (!TextUtils.isEmpty(facetpe) && facetpe.equals("5")) {
                    if (!CheckhasCameraUtils.hasBackFacingCamera()) {
                        showLongToast("该设备无后置摄像头，人脸识别暂不可用");
                        return;
                    }
                } else {
                    if (!CheckhasCameraUtils.hasFrontFacingCamera()) {
                        showLongToast("该设备无前置摄像头，人脸识别暂不可用");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(call)) {
                    faceDef = call;
                }
                EsscSDK.getInstance().startPaFace(this, params, this);
            } catch (Exception e) {
                showShortToast("人脸识别暂时不可用");
                Logger.log("faceError", e.toString());
            }

        }
    }


    @Override
    protected void baseInit(Bundle savedInstanceState) {
        EsscSDK.addDestoryActivity(this, "ess");
        // url is read here before onStart loads it. initView must run before onStart because the
        // WebView and its clients are created there.
        url = getIntent().getStringExtra("url");
        initPermission();
        initView();
        Logger.log("-------------onCreate--------------");


    }

    /**
     * Asks for the INITIAL group when the page opens. Both outcomes only log, so the page loads
     * whether or not the user grants it.
     */
    private void initPermission() {
        PermissionRequest.with(this)
                .runtime()
                .permission(PermissionGroup.INITIAL)
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Logger.log("同意权限");
                    }
                })
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.log("拒绝权限");
                    }
                })
                .start();


    }


    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_main;
    }

    private void initView() {
        Biap.getInstance().postPublicKey();
        bindID();
        // Enables hardware acceleration for the window so the WebView renders on the GPU.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Colors come from the base class and are applied only when set; otherwise the layout's
        // defaults stay.
        if (!TextUtils.isEmpty(mTitleColor)) {
            setTitleandStateColor(title);
        }

        if (!TextUtils.isEmpty(mTextColor)) {
            setTextsColor(mtvTitle);
        }

        if (!TextUtils.isEmpty(mBackIconColor)) {
            setBackIconColor(mIvBack, R.mipmap.essc_iv_close);
        }

        initWebView();

        // The toolbar icon behaves exactly like the hardware back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canGoBack();
            }
        });
        // Registers this activity as the pay callback so onpulldesk can reach the WebView. It is
        // unregistered in onPause when the activity finishes.
        EsscSDK.getInstance().setmPayCallBack(this);
        Logger.log("绑定收银台");
    }

    private void bindID() {
        webView = findViewById(R.id.essc_web_content);
        title = findViewById(R.id.rl_toolbar);
        mtvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress);
    }

    /**
     * 初始化WebView设置
     */
    private void initWebView() {
        webView.setBackgroundResource(R.color.white);
        //获取webview的设置
        WebSettings settings = webView.getSettings();
        int currentapi = Build.VERSION.SDK_INT;
        if (currentapi >= 19) {
            //关闭WebView调试
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (currentapi >= 7) {
            //开启DOM存储
            settings.setDomStorageEnabled(true);
        }

        settings.setDatabaseEnabled(true);
        //支持viewport
        settings.setUseWideViewPort(true);
        //缩放到适合屏幕的比例加载
        settings.setLoadWithOverviewMode(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持js
        settings.setJavaScriptEnabled(true);
        //可以访问文件系统
        settings.setAllowFileAccess(true); // 允许访问文件
        //可以访问内容提供者
        settings.setAllowContentAccess(true);

        settings.setGeolocationEnabled(true);
        // Pages loaded from file URLs cannot read other files or other origins, while general file
        // and content access stay enabled.
        settings.setSavePassword(false);

        if (currentapi >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
        }

        if (currentapi >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (currentapi >= 14) {
            // A fixed 100% text zoom keeps page text from following the system font size.
            settings.setTextZoom(100);
        }

        if (currentapi >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The marker is appended with no separator, so the string ends in "...SampleClient" and a
        // page can detect that it runs inside this container.
        String userAgent = settings.getUserAgentString() + "SampleClient";
        settings.setUserAgentString(userAgent);
        //注册js方法
        webView.addJavascriptInterface(this, "Native");
        //设置监听响应
        mEsscWebViewClient = new EsscWebViewClient(this, esscCallBackL);
        // The view client gets the host listener so it can report to the host without going
        // through the bridge.
        webView.setWebViewClient(mEsscWebViewClient);

        //设置web容器chromeclient监听
        mEsscWebChromeClient = new EsscWebChromeClient(progressBar, mtvTitle, this);
        webView.setWebChromeClient(mEsscWebChromeClient);
        Logger.log("绑定webchromeclient");

        // A download listener is attached only when the host gave one to EsscSDK; otherwise the
        // WebView keeps its default download handling.
        if (EsscSDK.getInstance().getWebViewDownLoadListener() != null) {
            Logger.log("download", "传入");
            webView.setDownloadListener(EsscSDK.getInstance().getWebViewDownLoadListener());
        }
    }

    @Override
    public void onpulldesk(String encryd) {
        // The given string is loaded as a URL only when EsscSDK reports the main thread. On any
        // other thread the call is dropped, not posted.
        if (EsscSDK.getInstance().isMainThread()) {
            if (null != webView) {
                webView.loadUrl(encryd);
            }
        }
    }

    private void showBackIcon(String back) {

        // "1" shows the back arrow and any other value shows the close icon. Both are tinted
        // through setBackIconColor when a back icon color is configured.
        final String flag = back;
        getMsgHandler().post(new Runnable() {
            @Override
            public void run() {
                if (flag.equals("1")) {
                    if (!TextUtils.isEmpty(mBackIconColor)) {
                        setBackIconColor(mIvBack, R.mipmap.essc_iv_back);
                    } else {
                        mIvBack.setImageResource(R.mipmap.essc_iv_back);
                    }

                } else {
                    if (!TextUtils.isEmpty(mBackIconColor)) {
                        setBackIconColor(mIvBack, R.mipmap.essc_iv_close);
                    } else {
                        mIvBack.setImageResource(R.mipmap.essc_iv_close);
                    }

                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the default finish does not run and
        // canGoBack decides instead. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canGoBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void canGoBack() {
        switch (mBackFlag) {
            case "1":
                canBack();
                break;
            case "2":
                closeSDKBack();
                break;
            default:
                closeSDKBack();
                break;
        }
    }


    /**
     * With no history left, the WebView is destroyed before the SDK closes.
     */
    private void canBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            closeSDKBack();
        }
    }

    /**
     * The host always gets {"actionType":"111"} before EsscSDK closes, whether the close came from
     * the page, the back key or the end of history.
     */
    private void closeSDKBack() {
        if (null != esscCallBackL) {
            esscCallBackL.onESSCResult("{\"actionType\":\"111\"}");
        }
        EsscSDK.getInstance().closeSDK();
    }

    /**
     * 调用手机拨号功能，拨打电话
     */
    @JavascriptInterface
    public void esscJSCallNativeCallPhone(String phoneMsg) {
        try {
            Logger.log("phone", phoneMsg);
            // Reads "phoneNo" and hands it to TellPhoneUtil with mode "2". Malformed JSON or a
            // missing key is only logged.
            Map phone = JSON.parseObject(phoneMsg, HashMap.class);
            String tell = (String) phone.get("phoneNo");
            TellPhoneUtil.toTell(this, tell, "2");
        } catch (Exception e) {
            Logger.log("phoneError", e.toString() + "phoneError");
        }
    }

    @JavascriptInterface
    public void esscJSCallNativeDownloadPdf(String downloadInfo) {
        h5DSFile(downloadInfo);
    }

    /**
     * Storage permission is requested for each download. On grant, the util gets the WebView and
     * the handler so it can work and report back on the UI thread; on denial, a toast asks for the
     * permission.
     */
    private void h5DSFile(String downloadInfo) {
        final String param = downloadInfo;
        PermissionRequest.with(this)
                .runtime()
                .permission(PermissionGroup.STORAGE)
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        DownLoadAndShareUtil.downLoadAndShareFile(param, webView, getMsgHandler(), ESSCMainActivity.this);
                    }
                })
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showShortToast("请先赋予权限");
                    }
                })
                .start();
    }


    /**
     * h5调用地图
     */
    @JavascriptInterface
    public void esscJSCallNativeOpenLocalMap(String addressInfo) {
        try {
            h5PushMap(addressInfo);
        } catch (Exception e) {
            Logger.log("mapError", e.toString() + "mapError");
        }
    }

    /**
     * Lists the installed map apps and offers them in a dialog for addressName. If none are found,
     * a toast is shown. Parse errors propagate to the caller, which logs them.
     */
    private void h5PushMap(String addressInfo) {
        Logger.log("map", addressInfo);
        HashMap map = JSON.parseObject(addressInfo, HashMap.class);
        String addressName = (String) map.get("addressName");
        ArrayList<String> mapApps = MapUtil.mapAppList(this);
        if (null != mapApps && (mapApps.size() > 0)) {
            mMapSelectDialog = new MapSelectDialog(mapApps, addressName);
            mMapSelectDialog.show(getFragmentManager(), null);
        } else {
            showLongToast("未检测到可用的地图，建议您安装百度地图、高德地图后再次尝试");
        }
    }

    /**
     * 检测网络环境以及设备风险
     */
    @JavascriptInterface
    public void esscJSCallNativeEnviIsSafe(String params) {
        h5CheckNetEnvil(params);

    }

    /**
     * 禁止或允许截屏
     */
    @JavascriptInterface
    public void esscJSCallNativeBanScreenShots(String params) {
        try {
            Logger.log("ScreenShot", params);
            // The "action" value is passed on unchanged. The change is posted because window flags
            // may only be set on the UI thread.
            HashMap map = JSON.parseObject(params, HashMap.class);
            final String isScreenShot = (String) map.get("action");
            getMsgHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("ScreenShot", isScreenShot);
                    ScreenShotUtil.NotorAllowSceenShot(ESSCMainActivity.this, isScreenShot);
                }
            });

        } catch (Exception e) {
            Logger.log("ScreenShot", e.toString() + "ScreenShot");
        }

    }

    /**
     * Returns the shared handler and creates a new one only if the field has become null.
     */
    private MsgHandler getMsgHandler() {
        MsgHandler msgHandler;
        if (null == handler) {
            Logger.log("mainhandler", "新建msghandler");
            handler = new MsgHandler(this);
            msgHandler = handler;
        } else {
            Logger.log("mainhandler", "返回默认");
            msgHandler = handler;
        }
        return msgHandler;
    }

    /**
     * 获取设备的基本信息
     */
    private void getSystemInfo(String param) {
        Logger.log("PhoneInfo", param);
        try {
            // Builds a reply from device data. equipmentNumber is brand and model joined with no
            // separator. If the emulator check reports true, it becomes "Simulator"; if the check
            // throws, the real brand and model are kept.
            Map map = JSON.parseObject(param, Map.class);
            final String function = (String) map.get("callBack");
            Logger.log("PhoneInfo", function);

            final String equipmentNumber = DevicMsgUtil.getDeviceBrand() + DevicMsgUtil.getSystemModel();
            Logger.log("PhoneInfo", equipmentNumber);

            final String operatingSystemVersion = DevicMsgUtil.getSystemVersion();
            Logger.log("PhoneInfo", operatingSystemVersion);

            final String versionSDK = DevicMsgUtil.getSDKVersion();
            Logger.log("PhoneInfo", versionSDK);

            final String versionPASDK = DevicMsgUtil.getFaceSDKVersion();
            Logger.log("PhoneInfo", versionPASDK);

            Map<String, String> hashMap = new HashMap<>();
            try {
                boolean isfalscPhone = DevicMsgUtil.checkIsNotRealPhone(this);
                Logger.log("模拟器", isfalscPhone + "");
                if (isfalscPhone) {
                    hashMap.put("equipmentNumber", "Simulator");
                } else {
                    hashMap.put("equipmentNumber", equipmentNumber);
                }
            } catch (Exception e) {
                Logger.log("模拟器", e.toString());
                hashMap.put("equipmentNumber", equipmentNumber);
            }
            hashMap.put("operatingSystemVersion", operatingSystemVersion);
            hashMap.put("versionSDK", versionSDK);
            hashMap.put("versionPASDK", versionPASDK);
            // The JSON is wrapped in single quotes so the page gets one string argument, for
            // example Hybrid.f('{"versionSDK":...}'). WriteMapNullValue keeps keys whose value is
            // null.
            final String json = "'" + JSON.toJSONString(hashMap, SerializerFeature.WriteMapNullValue) + "'";
            Logger.log("PhoneInfo", json);
            // Without a callback name, the data is collected and logged but not sent.
            if (!TextUtils.isEmpty(function)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //回调
                        webView.loadUrl("javascript:Hybrid." + function + "(" + json + ")");
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("PhoneInfo", "获取设备信息失败" + e.toString());
        }
    }

    private void h5CheckNetEnvil(String param) {
        try {
            Logger.log("EnviIsSafe", param);
            Map map = JSON.parseObject(param, Map.class);
            final String function = (String) map.get("callBack");

            int netWorkState = PayEnvironmentCheckUtil.getNetWorkState(this);
            boolean appRoot = PayEnvironmentCheckUtil.isAppRoot();
            boolean wifiProxy = PayEnvironmentCheckUtil.isWifiProxy(this);
            boolean xposedExists = PayEnvironmentCheckUtil.isXposedExists();
            Logger.log("check", netWorkState + "----" + appRoot + "----" + wifiProxy + "----" + xposedExists);
            // Reply shape: root, delegate and capturePackage are booleans and netReach is a
            // string, for example
            // '{"root":false,"netReach":"1","delegate":false,"capturePackage":false}'. Key order
            // follows the HashMap.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("root", appRoot);
            hashMap.put("netReach", netWorkState + "");
            hashMap.put("delegate", wifiProxy);
            hashMap.put("capturePackage", xposedExists);
            final String json = "'" + JSON.toJSONString(hashMap, SerializerFeature.WriteMapNullValue) + "'";
            Logger.log("EnviIsSafe", json);
            if (!TextUtils.isEmpty(function)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //回调
                        webView.loadUrl("javascript:Hybrid." + function + "(" + json + ")");
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("EnviIsSafe", e.toString() + "EnviIsSafe");
        }

    }

    /**
     * h5获取手机唯一标识
     */
    @JavascriptInterface
    public void esscJSCallNativeDevicID(String params) {
        Logger.log("ID", params);
        try {
            Map map = JSON.parseObject(params, Map.class);
            // The name goes into a field that the posted Runnable reads when it runs, not when it
            // is posted.
            phoneIDDef = (String) map.get("callBack");
            Logger.log("ID", phoneIDDef);
            String devicID = DevicMsgUtil.getDevicID(this);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("result", devicID);
            final String json = "'" + JSON.toJSONString(hashMap, SerializerFeature.WriteMapNullValue) + "'";
            Logger.log("idjson", json);
            if (!TextUtils.isEmpty(phoneIDDef)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + phoneIDDef + "(" + json + ")");
                    }
                });

            }
        } catch (Exception e) {
            Logger.log("ID", "获取设备唯一ID失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            // WebView timers are process-wide, so resuming here also resumes any other WebView in
            // the app.
            webView.resumeTimers();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pausing timers stops JavaScript timers while the page is hidden. onResume restarts
            // them.
            webView.pauseTimers();
        }
        // Cleanup runs only when finishing, so a page kept alive behind another activity keeps its
        // state. Pending posts are removed so no Runnable calls loadUrl on a destroyed WebView.
        if (isFinishing()) {
            Logger.log("退出退出退出");
            destoryWebView();
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            EsscSDK.getInstance().setmPayCallBack(null);
            Logger.log("解绑收银台");
            if (null != esscCallBackL) {
                // Clears the static listener so the finished instance's host callback is not kept
                // alive.
                esscCallBackL = null;
            }
            if (null != mMapSelectDialog) {
                mMapSelectDialog.dismiss();
                mMapSelectDialog = null;
            }

        } else {
            Logger.log("不是退出不是退出");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirst) {
            isFirst = false;
            // The first start loads the URL given to start(); later URLs come through onNewIntent.
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("-------------onNewIntent--------------");
        String mUrl = intent.getStringExtra("url");
        // url is replaced even when the new extra is empty, but a load happens only for a
        // non-empty URL on the main thread.
        url = mUrl;
        if (!TextUtils.isEmpty(url) && EsscSDK.getInstance().isMainThread()) {
            if (null != webView) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log("-------------onDestory--------------");
        super.onDestroy();
    }

    private void destoryWebView() {
        if (null != webView) {
            // Timers were paused just before in onPause and are global, so they are resumed before
            // destruction. The view is detached from its parent before destroy().
            webView.resumeTimers();
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

        }
        if (null != mEsscWebViewClient) {
            mEsscWebViewClient = null;
        }
        if (null != mEsscWebChromeClient) {
            mEsscWebChromeClient = null;
            Logger.log("解绑webchromeclient");
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner's reply, carrying a ScanResult under "scanresult". It is
        // ignored when the result or the saved callback name is missing.
        if (requestCode == 1) {
            if (null != data) {
                ScanResult scanResult = (ScanResult) data.getSerializableExtra("scanresult");
                if (null != scanResult && !TextUtils.isEmpty(scanDef)) {
                    //转义后再拼入JS单引号字符串，防止扫码内容注入脚本
                    String scanJson = String.valueOf(JSON.toJSON(scanResult))
                            .replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are escaped before quotes, so the backslashes added for quotes
                    // are not doubled again: it's becomes it\'s, not it\\'s.
                    final String json = "'" + scanJson + "'";
                    Logger.log("coderesult", json);
                    webView.loadUrl("javascript:Hybrid." + scanDef + "(" + json + ")");
                }
            }
        }
        // Every activity result, scan results included, is also passed to the chrome client. If it
        // throws, ErrorCancle is called.
        if (null != mEsscWebChromeClient) {
            try {
                mEsscWebChromeClient.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.log("uploadError1", e.toString());
                mEsscWebChromeClient.ErrorCancle();
            }

        }

    }

    @Override
    public void onResult(FaceResult result) {
        Logger.log("type", "result");
        if (null != result) {
            // Escaped the same way as scan results so the JSON stays a valid single-quoted
            // JavaScript string. The load is posted because the listener's calling thread is not
            // fixed here.
            final String json = "'" + JSON.toJSONString(result, SerializerFeature.WriteMapNullValue)
                    .replace("\\", "\\\\").replace("'", "\\'") + "'";
            // With no saved face callback name, the result is dropped.
            if (!TextUtils.isEmpty(faceDef)) {
                Logger.log("方法", faceDef + "");
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + faceDef + "(" + json + ")");
                    }
                });

            }
        }
    }
}
