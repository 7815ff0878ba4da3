/*
 * Answers the "getSiteId" Cordova action with {"result":"true","data":{"siteId":...}}. The ID is
 * read from the default preferences, with a fixed default string when none is stored.
 */
package com.eldero.android.product.appproject.module;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取站点 ID 的插件
 */
public class CDVSiteId extends BaseCordovaPlugin {

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    if ("getSiteId".equals(action)) {
      String siteId = PreferenceUtils.getDefault().getString("siteid", "YOUR_SITE_ID");
      JSONObject res = new JSONObject();
      res.put("result", "true");
      res.put("data", new JSONObject().put("siteId", siteId));
      // With a null callback context the reply is skipped, but the method still returns true.
      if (callbackContext != null) {
        callbackContext.success(res);
      }
    }
    // true is returned for every action name, and only getSiteId produces a reply.
    return true;
  }

  @Override
  protected boolean handleAction(String action, JSONArray args) throws JSONException {
    return false;
  }
}
