/*
 * Reads the login JSON cached by the authentication SDK and turns it into a UserInfo whose fields
 * depend on the cached account type. isLoggedIn only checks that the cached string is non-empty.
 * loadAccount parses the string, branching on "USER" or "MANAGER". As side effects it records a
 * login log entry and stores the uuid in preferences. Both methods read the cache on every call,
 * so no state is held between calls.
 */
package com.eldero.android.product.account;

import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.data.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 从认证SDK缓存中读取登录用户信息
 */
public class AccountLoader {
    /**
     * True whenever the SDK cache holds any non-empty login string; the content is not parsed, so
     * malformed data still counts as logged in.
     */
    public static boolean isLoggedIn(Context context) {

        String loginData = CacheUtils.getLoginData(context);
        return !TextUtils.isEmpty(loginData);
    }

    /**
     * Never returns null: for an unknown account type, or on a JSON error, it returns a UserInfo
     * holding only the fields set before the failure.
     */
    public static UserInfo loadAccount(Context context) {
        String loginData = CacheUtils.getLoginData(context);
        String accountType = CacheUtils.getAccountType(context);
        UserInfo userInfo = new UserInfo();
        // The null check guards the JSONObject constructor; "data" and "base" are required here,
        // because getJSONObject throws JSONException and the rest of the branch is skipped, while
        // "real" is optional.
        if ("USER".equals(accountType) && loginData != null) {
            try {
                JSONObject jsonObject = new JSONObject(loginData);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject base = data.getJSONObject("base");
                // optJSONObject gives null when "real" is absent, so the identity fields stay
                // unset instead of failing the whole load.
                JSONObject real = data.optJSONObject("real");
                userInfo.setJwtToken(jsonObject.optString("jwtToken",""));
                userInfo.setUsername(base.optString("username",""));
                userInfo.setEmployeeMobile(base.optString("employeeMobile", ""));
                userInfo.setEmployeeMail(base.optString("employeeMail", ""));
                userInfo.setAuthLevel(base.optString("authLevel", ""));
                userInfo.setUuid(base.optString("uuid", ""));
                if (real != null) {
                    userInfo.setRealName(real.optString("realName", ""));
                    userInfo.setIdNumber(real.optString("idNumber", ""));
                    userInfo.setSex(real.optString("sex", ""));
                    userInfo.setAddres(real.optString("address", ""));
                }
                userInfo.setType(jsonObject.optString("type", "user")); // a person's login data may carry no type
                // The head image comes from the locally stored "taker_photo" preference, not from
                // the login JSON.
                userInfo.setHeadUrl(PreferenceUtils.getInstance().getString("taker_photo", ""));


                // Login log payload of token and username, serialized with fastjson and passed to
                // recordLogin with 1 here and 2 in the MANAGER branch.
                Map map_my_log = new HashMap();
                map_my_log.put("jwtToken", jsonObject.optString("jwtToken",""));
                map_my_log.put("username", base.optString("username",""));

                // The stored site id is sent when non-empty; otherwise the fixed fallback string
                // is sent.
                if (!StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid", ""))){
                    map_my_log.put("siteId", PreferenceUtils.getInstance().getString("siteid", ""));
                }else {
                    map_my_log.put("siteId","YOUR_SITE_ID");
                }
                LogUtils2.recordLogin(JSON.toJSONString(map_my_log),1);

                // Written last, so a JSON error earlier in the branch leaves the previously stored
                // uuid untouched.
                PreferenceUtils.getInstance().putString("uuid", userInfo.getUuid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if ("MANAGER".equals(accountType)) {
            try {
                JSONObject jsonObject = new JSONObject(loginData);
                JSONObject data = jsonObject.optJSONObject("data");
                userInfo.setJwtToken(jsonObject.optString("jwtToken",""));
                // Defaults to an empty type, whereas the USER branch defaults to "user".
                userInfo.setType(jsonObject.optString("type",""));
                if (null != data) {
                    JSONObject base = data.getJSONObject("base");

                    userInfo.setSocialCreditCode(base.optString("socialCreditCode",""));
                    userInfo.setDeptCode(base.optString("deptCode",""));
                    userInfo.setDeptName(base.optString("deptName",""));
                    userInfo.setDeptPerson(base.optString("deptPerson",""));
                    userInfo.setDeptPersonCode(base.optString("deptPersonCode",""));
                    userInfo.setUsername(base.optString("username",""));
                    userInfo.setEmployeeMobile(base.optString("employeeMobile",""));
                    userInfo.setHeadUrl(PreferenceUtils.getInstance().getString("taker_photo", ""));
                    // The manager level is read from the key "authenLevel", not the "authLevel"
                    // key used for person accounts.
                    userInfo.setAuthLevel(base.optString("authenLevel",""));
                    userInfo.setUuid(base.optString("uuid",""));

                    Map map_my_log = new HashMap();
                    map_my_log.put("jwtToken", jsonObject.optString("jwtToken",""));
                    map_my_log.put("username", base.optString("username",""));
                    map_my_log.put("socialCreditCode", base.optString("socialCreditCode",""));

                    if (!StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid", ""))){
                        map_my_log.put("siteId", PreferenceUtils.getInstance().getString("siteid", ""));
                    }else {
                        map_my_log.put("siteId","YOUR_SITE_ID");
                    }
                    LogUtils2.recordLogin(JSON.toJSONString(map_my_log),2);

                    PreferenceUtils.getInstance().putString("uuid", userInfo.getUuid());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        return userInfo;
    }

}
