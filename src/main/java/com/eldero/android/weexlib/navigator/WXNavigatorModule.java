package com.eldero.android.weexlib.navigator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import base.common.support.util.PageRouter;
import base.common.support.util.ResultJson;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract bridge module for page navigation. Subclasses choose how open() starts a page through
 * openActivity. Every method parses param first, so malformed JSON throws JSONException before any
 * callback runs.
 */
public abstract class WXNavigatorModule extends WXModule {

    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String BARSTYLE = "statusBarStyle";
    private static final String HIDEBAR = "hideBar";

    /**
     * Close the current page
     *
     * @param param    JSON object string
     * @param callback your callback
     */
    @JSMethod
    public void close(String param, JSCallback callback) throws JSONException {
        // The result is discarded. Parsing only makes a non-JSON param throw before the page is
        // finished.
        new JSONObject(param);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
            if (callback != null) {
                callback.invoke(ResultJson.success(""));
            }
        } else {
            if (callback != null) {
                callback.invoke(ResultJson.fail("Close page failed."));
            }
        }
    }

    /**
     * Open a page, handled by the subclass
     *
     * @param param    JSON object string passed to openActivity
     * @param callback your callback
     */
    @JSMethod
    public void open(String param, JSCallback callback) throws JSONException {
        // Unlike push, the whole parsed object goes to the subclass, and success is reported
        // whatever openActivity did.
        JSONObject paramObj = new JSONObject(param);
        openActivity(mWXSDKInstance.getContext(), paramObj);
        if (callback != null) {
            callback.invoke(ResultJson.success(""));
        }
    }

    /**
     * Receives the instance context as is. It may not be an Activity.
     */
    public abstract void openActivity(Context context, JSONObject paramObj);

    /**
     * Open a page, specify url
     *
     * @param param    {"url": "...", "title": "...", "statusBarStyle": "Dark", "hideBar": true}
     * @param callback your callback
     */
    @JSMethod
    public void push(String param, JSCallback callback) throws JSONException {
        // Missing keys read as "" or false, so only the url is required. An empty url reports
        // failure without opening anything.
        JSONObject paramObj = new JSONObject(param);
        String url = paramObj.optString(URL);
        String title = paramObj.optString(TITLE);
        String bar = paramObj.optString(BARSTYLE);
        boolean isHideBar = paramObj.optBoolean(HIDEBAR);
        if (!TextUtils.isEmpty(url)) {
            // weex bundles open in a weex page, anything else goes through the page router
            if (url.contains(".js") || url.contains(".bundle.wx")) {
                Map<String,String> map = new HashMap<>();
                // Both flags travel as the strings "true" or "false".
                map.put("WeexHideBar",""+isHideBar);
                // Only the exact, case-sensitive value "Dark" turns on the dark style. Any other
                // value, including "dark", gives "false".
                map.put("WeexIsDark", ""+"Dark".equals(bar));
                WXPageActivity.intentActivity((Activity) mWXSDKInstance.getContext(), url,title,map);
            } else {
                PageRouter.openPage((Activity) mWXSDKInstance.getContext(), url, title, "", "");
            }
            if (callback != null) {
                callback.invoke(ResultJson.success(""));
            }
        } else {
            if (callback != null) {
                callback.invoke(ResultJson.fail("Open page failed."));
            }
        }
    }

    /**
     * Close pages until the one whose url contains the given url, or close the top page
     *
     * @param param    {"url": "..."}
     * @param callback your callback
     */
    @JSMethod
    public void pop(String param, JSCallback callback) throws JSONException {
        // With a url, pages are finished from the top until one whose url contains it. Without
        // one, only the top recorded page closes. The context check only gates the call, because
        // PageStack holds its own Activity references.
        JSONObject paramObj = new JSONObject(param);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String url = paramObj.optString(URL);
            if (!TextUtils.isEmpty(url)) {
                PageStack.getInstance().popUntil(url);
            } else {
                try {
                    PageStack.getInstance().popTop();
                } catch (EmptyStackException e) {
                    if (callback != null) {
                        callback.invoke(ResultJson.fail("Close page failed."));
                    }
                    return;
                }
            }

            if (callback != null) {
                callback.invoke(ResultJson.success(""));
            }
        } else {
            if (callback != null) {
                callback.invoke(ResultJson.fail("Close page failed."));
            }
        }
    }

    /**
     * Close all recorded pages
     *
     * @param param    JSON object string
     * @param callback your callback
     */
    @JSMethod
    public void popAll(String param, JSCallback callback) throws JSONException {
        JSONObject paramObj = new JSONObject(param);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // PageStack decides what "all" means. If the top page is the login view, only that
            // page closes.
            try {
                PageStack.getInstance().popToRoot();
            } catch (EmptyStackException e) {
                if (callback != null) {
                    callback.invoke(ResultJson.fail("Close page failed."));
                }
                return;
            }
            if (callback != null) {
                callback.invoke(ResultJson.success(""));
            }
        } else {
            if (callback != null) {
                callback.invoke(ResultJson.fail("Close page failed."));
            }
        }
    }

    /**
     * set nav bar title
     *
     * @param param    {"title": "..."}
     * @param callback your callback
     */
    @JSMethod
    public void setNavBarTitle(String param, JSCallback callback) throws JSONException {
        JSONObject paramObj = new JSONObject(param);
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).setTitle(paramObj.getString("title"));
            if (callback != null) {
                callback.invoke(ResultJson.success(""));
            }
        } else {
            if (callback != null) {
                callback.invoke(ResultJson.fail("set title failed."));
            }
        }
    }

    /**
     * open MiniProgram
     *
     * @param appId            app id registered with WeChat
     * @param programUserName
     * @param programPath
     */
    protected void openMiniProgram(String appId, String programUserName, String programPath) {
        // The API handle is built per call from the instance context and the given app id.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), appId);
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = programUserName;  //original ID of the Mini Program
        // The path field is left unset when programPath is null or empty.
        if (!StringUtils.isEmpty(programPath)) {
            launchMiniProgramReq.path = programPath;                  //The path of the Mini Program page
        }
        launchMiniProgramReq.miniprogramType = 0;// release version
        wxapi.sendReq(launchMiniProgramReq);
    }
}
