/*
 * Opens native pages requested by the web layer and keeps the page's callback alive so it can
 * receive several replies. execute records the latest CallbackContext, registers a local broadcast
 * receiver once, and posts openNative to the UI thread. openPage either starts a page activity for
 * "weex" or hands the whole request body to a navigator module chosen by manifest meta-data. Later
 * events reuse sendResult on the current callbackContext: a foreground message on RxBus after a
 * "wx_xcx" open, and any local broadcast with the mini-program callback action. onDestroy
 * unregisters the receiver and disposes the subscription.
 */
package com.eldero.android.product.tftb.jssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.JLog;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.navigator.WXNavigatorModule;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenNativePlugin extends CordovaPlugin {
    private Disposable subscription;
    private BroadcastReceiver receiver;
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Overwritten on each call, so asynchronous notifications go to the callback of the most
        // recent execute.
        this.callbackContext = callbackContext;
        // Registers the default receiver on the first call, and again only after
        // unregisterReceiver has cleared the field.
        if (receiver == null) {
            registerReceiver(null, null);
        }
        if ("openNative".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> handleOpenNative(args));
            return true;
        }
        return false;
    }

    /**
     * 处理打开原生操作
     *
     * @param args 参数数组
     */
    private void handleOpenNative(JSONArray args) {
        openPage(args);
    }


    /**
     * 发送结果，并保留回调以便后续继续通知
     *
     * @param resultStr 结果信息
     */
    private void sendResult(String resultStr) {
        Map<String, Object> mapisShow = new HashMap<>();
        mapisShow.put("result", "true");
        mapisShow.put("msg", resultStr);
        JSONObject object = new JSONObject(mapisShow);
        PluginResult result = new PluginResult(PluginResult.Status.OK, object);
        // Keeping the callback lets later sendResult calls reach the same JS callback; result is
        // "true" for every message sent this way.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }

    /**
     * 获取导航模块，实现类由清单中的 HANWEBJSSDK_NAVIGATOR 元数据指定
     *
     * @return 导航模块实例，未配置时为 null
     */
    private WXNavigatorModule getNavigatorModule() throws Exception {
        // If the application has no manifest meta-data, metaData is null and getString throws;
        // openNavigatorActivity turns that into an error reply.
        Bundle metaData = AppContextUtils.getApp().getPackageManager().getApplicationInfo(AppContextUtils.getApp().getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        String implClass = metaData.getString("HANWEBJSSDK_NAVIGATOR");
        if (implClass != null) {
            // The class is loaded by name and built with its no-argument constructor, so the
            // configured class needs one and must be a WXNavigatorModule, or the cast fails.
            Class<?> clazz = Class.forName(implClass);
            WXNavigatorModule navigatorModuleImpl = (WXNavigatorModule) clazz.newInstance();
            navigatorModuleImpl.mWXSDKInstance = new com.taobao.weex.WXSDKInstance(cordova.getActivity());
            return navigatorModuleImpl;
        }
        return null;
    }

    private boolean openNavigatorActivity(JSONObject jsonObject) {
        try {
            // A missing meta-data key yields null and the method still returns true, so openPage
            // reports success although nothing was opened.
            WXNavigatorModule navigatorModule = getNavigatorModule();
            if (navigatorModule != null) {
                navigatorModule.openActivity(cordova.getActivity(), jsonObject);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(String.valueOf(e.getMessage()));
            return false;
        }
    }

    private void openPage(JSONArray args) {
        try {
            // args[0] is read as text and parsed. A missing entry yields an empty string, which
            // fails to parse and lands in the catch below. Expected shape:
            // {"params":{"nativeModule":"weex","url":"...","title":"..."}}.
            String json = args.optString(0);
            JSONObject openNativeBody = new JSONObject(json);
            JSONObject params = openNativeBody.optJSONObject("params");
            if (params == null) {
                callbackContext.error("params is missing");
                return;
            }
            String nativeModule = params.optString("nativeModule", "");
            if(nativeModule.equals("weex")) {
                String url = params.optString("url", "");
                String title = params.optString("title", "");
                WXPageActivity.intentActivity(cordova.getActivity(), url, title);
                sendResult("打开页面成功");
            }else{
                // Any module other than "weex" goes to the navigator with the full body, not just
                // params. A false return means an error reply was already sent.
                if (!openNavigatorActivity(openNativeBody)) {
                    return;
                }
                sendResult("success");
                if("wx_xcx".equals(nativeModule)){
                    // Disposing the previous subscription keeps at most one foreground listener,
                    // so repeated "wx_xcx" opens do not multiply the enterForeground replies.
                    if (subscription != null) {
                        subscription.dispose();
                    }
                    subscription = RxBus.getInstance().observeMessage("isForeground")
                            .subscribe(busEvent -> onForegroundChanged(busEvent));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    private void onForegroundChanged(BusEvent busEvent) throws Exception {
        JLog.log("isForeground");
        sendResult("enterForeground");
    }


    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // A null receiver or filter falls back to the default receiver and an empty filter; the
        // mini-program callback action is added in either case.
        this.receiver = receiver != null ? receiver : new DefaultBroadcastReceiver();
        intentFilter = intentFilter != null ? intentFilter : new IntentFilter();
        intentFilter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
        LocalBroadcastManager.getInstance(cordova.getActivity()).registerReceiver(this.receiver, intentFilter);
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(cordova.getActivity()).unregisterReceiver(this.receiver);
            receiver = null;
        }
    }


    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Forwards the "WXLaunch" string extra as msg on the kept callback.
                String launchInfo = intent.getStringExtra("WXLaunch");
                sendResult(launchInfo);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        if(subscription != null){
            JLog.log("mDisposable onDestroy");
            subscription.dispose();
        }
    }
}
