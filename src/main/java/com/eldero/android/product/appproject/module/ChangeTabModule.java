/*
 * Exposes three calls to Weex JavaScript that act on the screen hosting the page. The first stores
 * a site id pair in preferences and broadcasts it over RxBus. The second switches the tab of a
 * HomeCenterFragment in the main container, and the third toggles the status bar between dark and
 * light. Each call first checks that the Weex instance still has a context and returns silently if
 * it has none. The tab and status bar calls cast that context to an activity.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.channel.HomeCenterFragment;
import com.eldero.android.product.common.RxBus;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 module
 */
public class ChangeTabModule extends WXModule {
    
    @JSMethod
    public void changeSite(String siteJson) throws JSONException {
        if (mWXSDKInstance.getContext() == null){
            return;
        }
        // Malformed JSON throws JSONException back to the JavaScript bridge; a missing key only
        // yields optString's default value, which is still stored and broadcast.
        JSONObject object = new JSONObject(siteJson);
        String siteid = object.optString("siteid");
        String jimSiteId = object.optString("jimsiteid");
        LogUtils2.log(siteid, jimSiteId);
        // Both ids are written before the event is posted, so a changeSite subscriber that reads
        // these preferences sees the new values.
        PreferenceUtils.getInstance().put("siteid", siteid);
        PreferenceUtils.getInstance().put("jimsiteid", jimSiteId);
        RxBus.getInstance().postData("changeSite", siteid);
    }

    @JSMethod
    public void changeTabBarIndex(String json) throws JSONException {
        Context context = mWXSDKInstance.getContext();
        if (context == null){
            return;
        }
        JSONObject obj = new JSONObject(json);
        // optInt returns 0 when index is absent, so a request without it selects tab index 0.
        int index = obj.optInt("index");
        // The cast throws ClassCastException if the Weex context is not an AppCompatActivity.
        FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        Fragment f1 = supportFragmentManager.findFragmentById(R.id.main_fram);
        // If the main_fram container holds another fragment or none, the request is ignored.
        if (f1 instanceof HomeCenterFragment){
            ((HomeCenterFragment) f1).selectTab(index);
        }
    }
    
    
    @JSMethod
    public void setStatusBarStyle(String style){
        Context context = mWXSDKInstance.getContext();
        if (context == null){
            return;
        }
        // Only the exact, case-sensitive text Dark turns dark mode on; dark, light or null all
        // pass false.
        boolean darkMode = "Dark".equals(style);
        StatusBarUtils.setDarkMode(((Activity) context), darkMode);
    }
    
    
}
