/*
 * Logs a user in through the external social security card SDK in two network steps. startSBLogin
 * asks the server for authorization parameters with isIndep set to "1". esscImpowerLogin then
 * appends those parameters to the impower-login address and starts the SDK. When the SDK reports
 * action type "022", the "security" value is pulled from its result with getUrlParams, cached and
 * sent to the authentication endpoint. The reply either opens phone validation, passes cached
 * login data to the configured login callback, or calls ActivityManager's logout and opens
 * PersonProfileActivity.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.content.Intent;

import cn.com.torromex.sccaauthsdk.activity.CustomPhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.google.gson.Gson;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SheBaoLogin {
    /**
     * 启动电子社保卡登录
     *
     * @param context
     */
    public void startSBLogin(final Activity context) {
        Map<String, String> params = new HashMap<>();
        params.put("isIndep", "1");
        // The server's "data" string becomes, unchanged, the query string that esscImpowerLogin
        // appends to the SDK's impower-login address.
        SccaAuthApi.getEsscAuthInfo(context, params, new HttpCallBack() {
            @Override
            public void success(JSONObject result) {
                try {
                    // JSONObject.getString throws when "data" is missing, which lands in the catch
                    // and shows the parse-error toast instead of starting the SDK.
                    String params = result.getString("data");
                    esscImpowerLogin(context, params);
                } catch (Exception e) {
                    SccaAuthSdkUtils.toast("数据解析错误", context);
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.debug(message);
                SccaAuthSdkUtils.toast(message, context);
            }
        });
    }

    /**
     * 调用SDK授权登录
     *
     * @param params 登录参数
     */
    private void esscImpowerLogin(final Activity activity, String params) {
        String securityApi = Biap.getInstance().getImpowerLogin();
        // The address and parameters are joined by one "?", e.g. data "a=1" gives the
        // impower-login address followed by "?a=1".
        EsscSDK.getInstance().startSdk(activity, securityApi + "?" + params, new ESSCCallBack() {
            @Override
            public void onESSCResult(String result) {
                EsscAuth.MoudleBean bean = new Gson().fromJson(result, EsscAuth.MoudleBean.class);
                // Only action type "022" continues to authentication; any other value, including a
                // missing one, falls to the failed-login toast in the else branch.
                if ("022".equals(bean.getActionType())) {
                    String sbUrl = bean.getResult();
                    // Any text up to the first '?' is ignored and the rest is split on '&', so
                    // "security" is found in a full URL or in a bare query string.
                    Map<String, String> urlParams = getUrlParams(sbUrl);
                    // If the key is absent this is null, and a failed-login toast is shown instead
                    // of authenticating.
                    String security = urlParams.get("security");
                    if (security == null) {
                        SccaAuthSdkUtils.toast("登录失败", activity);
                        return;
                    }
                    //缓存社保卡的回调参数
                    CacheUtils.addEsscSecurity(security, activity);
                    //调用电子社保卡认证接口
                    SccaAuthApi.doEsscAuthen(activity, security, new HttpCallBack() {
                        @Override
                        public void success(JSONObject result) {
                            //判断是否需要二次验证手机号
                            String code;
                            // A reply without "code" makes getString throw; code is then null and
                            // the reply is handled as a login that needs no phone check.
                            try {
                                code = result.getString("code");
                            } catch (Exception e) {
                                code = null;
                                LogUtils.debug(e.getMessage());
                            }
                            if (code != null && code.equals("need_phone")) {
                                /**
                                 * 需要二次验证手机号，跳转到手机号验证页面进行验证
                                 */
                                EsscSDK.getInstance().closeSDK();
                                // Phone validation is opened for a result instead of finishing the
                                // login here; the SDK is closed first in both branches.
                                startCustomPhoneValidate(activity);
                            } else {
                                //成功登录，无需验证手机号
                                EsscSDK.getInstance().closeSDK();
                                //回到个人介绍页
                                LoginCallBack callBack = SccaAuthConfig.loginCallBack;
                                //如果初始化时，登录回调对象不为空
                                if (callBack != null) {
                                    // When a login callback was configured, it receives the cached
                                    // login data and no page is opened; otherwise
                                    // ActivityManager's logout runs before PersonProfileActivity
                                    // starts.
                                    callBack.success(CacheUtils.getLoginData(activity));
                                } else {
                                    ActivityManager.getInstance().logout();
                                    SccaAuthSdkUtils.startActivity(activity, PersonProfileActivity.class);
                                }
                            }
                        }

                        @Override
                        public void fail(String message) {
                            // Authentication failures only toast the server message; the security
                            // value cached above is left in place.
                            SccaAuthSdkUtils.toast(message, activity);
                        }
                    });
                } else {
                    SccaAuthSdkUtils.toast("登录失败", activity);
                }
            }
        });
    }

    /**
     * 获取请求的url中的参数
     *
     * @param url：URL地址
     * @return url请求参数部分
     */
    public static Map<String, String> getUrlParams(String url) {
        // Example: "a=1&security=xyz&flag&k=v=w" gives {a=1, security=xyz, k=v=w}. Text up to the
        // first '?' is ignored. "flag" is dropped because it has no '='. A repeated key keeps its
        // last value, and values are not URL-decoded.
        Map<String, String> map = new HashMap<>(0);
        // Null or empty input returns the empty map instead of throwing.
        if (url == null || url.length() < 1) {
            return map;
        }
        // With no '?', indexOf gives -1 and substring(0) keeps the whole string, e.g. "a=1&b=2" is
        // parsed as is.
        int q = url.indexOf('?');
        String[] params = url.substring(q + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            // The limit of 2 cuts only at the first '=', and p has length 1 when the piece has no
            // '=' at all.
            String[] p = params[i].split("=", 2);
            // Keys with empty values, such as "k=", are skipped.
            if (p.length == 2 && p[1].length() > 0) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * 启动手机号验证
     *
     * @param activity
     */
    private void startCustomPhoneValidate(Activity activity) {
        Intent intent = new Intent(activity, CustomPhoneValidateActivity.class);
        intent.putExtra("need_validate", false);
        // The validation result returns to the calling activity's onActivityResult.
        activity.startActivityForResult(intent, SccaAuthConfig.REQUEST_CODE);
    }
}
