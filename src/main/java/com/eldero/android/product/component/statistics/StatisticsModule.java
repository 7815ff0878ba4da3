/*
 * Weex module that exposes analytics calls to JavaScript. Collection and custom events are sent
 * only while SplashActivity.statson is set, and they use the province and city stored on
 * SplashActivity. Enter and leave timing is a two-step flow kept in instance fields.
 * sendEnterAnalytics fetches a key and secret for the app URL, records the start time and sends an
 * enter count. sendLeaveAnalytics reuses those fields and sends nothing until a key and secret are
 * stored.
 */
package com.eldero.android.product.component.statistics;

import android.text.TextUtils;

import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.OperatorUtils;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.product.component.splash.SplashActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.weex.bridge.result.ResultJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsModule extends WXModule {

    private StatisticsModel statisticsModel;
    private UserModel userModel;
    /**
     * getAppSecretNew fills key and secret, and both count calls read them. startthetimes is set
     * on enter and reused on leave.
     */
    private String key;
    private String secret;
    private long startthetimes;

    /**
     * type must be a JSON object string. The page name, the user's name and uuid, and a timestamp
     * are added before it is sent as one custom event. On invalid JSON, or while statson is off,
     * the callback is never invoked.
     */
    @JSMethod
    public void reportAnalytics(String pageName, String type, final JSCallback callback) {
        if (userModel == null) {
            userModel = new UserModel();
        }

        try {
            UserInfoBean userInfoBean = userModel.getUserInfo();

            JSONObject jsonObject = new JSONObject(type);
            jsonObject.put("eid", pageName);
            jsonObject.put("username", userInfoBean == null ? "" : userInfoBean.getName());
            jsonObject.put("userid", userInfoBean == null ? "" : userInfoBean.getUuid());
            jsonObject.put("time", DateUtils.formatMillis(System.currentTimeMillis()));

            if(SplashActivity.statson){
                customStats(jsonObject.toString(),callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON's "type" field becomes burypointtype. If the field is missing or statson is off,
     * the callback is not invoked.
     */
    @JSMethod
    public void reportNormalAnalytics(String type, JSCallback callBack) {
        String province  = SplashActivity.province  ;
        String city  = SplashActivity.city  ;
        if(SplashActivity.statson) {
            try {
                JSONObject jsonObject = new JSONObject(type);
                String datatype = jsonObject.getString("type");
                firstStats(province, city, datatype, callBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * address falls back to a fixed city name, and the start time is recorded before the lookup.
     * On lookup failure the callback gets an error. Otherwise it goes to the count request, which
     * never invokes it.
     */
    @JSMethod
    public void sendEnterAnalytics(String type, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(type);
            String appUrl = jsonObject.optString("url","");
            String address = jsonObject.optString("city","南京");
            startthetimes = System.currentTimeMillis();
            getAppSecretNew(appUrl,new RequestCallBack<String>(){

                @Override
                public void onSuccess(String data) {
                    // If the reply lacked a key or secret, they are empty and no enter count is
                    // sent.
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)){
                        String userTag = NetworkUtils.getDeviceId(true);
                        String network = NetworkUtils.getNetworkType();
                        String operator = OperatorUtils.getOperatorName();
                        reqeustCountNew(key,secret,1,userTag,address,network,operator,0,startthetimes,0,callback);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if(callback!=null){
                        callback.invoke(ResultJson.error(msg));
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends type 2 with result 1 and the stored start time. Without an earlier successful enter,
     * it sends nothing.
     */
    @JSMethod
    public void sendLeaveAnalytics(String type, JSCallback callback) {
        String userTag = NetworkUtils.getDeviceId(true);
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)){
            long nowtimes = System.currentTimeMillis();
            reqeustCountNew(key,secret,2,userTag,"","","",1,startthetimes,nowtimes,callback);
        }
    }

    private void firstStats(String province, String city, String type,  JSCallback callback){
        // Recreates both whenever either one is missing.
        if(statisticsModel==null || userModel == null){
            statisticsModel = new StatisticsModel();
            userModel = new UserModel();
        }
        UserInfoBean userInfo = userModel.getUserInfo();

        // The outcome reaches the JS callback as success data or as an error message.
        SignedApi.request("jdaasnzjk", "jdasscollect", statisticsModel.buildCollectParams(userInfo,province,city,type),new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if(callback!=null){
                    callback.invoke(ResultJson.success(data,""));
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if(callback!=null){
                    callback.invoke(ResultJson.error(msg));
                }
            }
        });
    }

    private void customStats(String str, JSCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("str",str);
        // The whole enriched JSON is sent as the single str parameter.
        SignedApi.request("jdaasnzjk", "jdaaszdycollect", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if(callback!=null){
                    callback.invoke(ResultJson.success(data,""));
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if(callback!=null){
                    callback.invoke(ResultJson.error(msg));
                }
            }
        });
    }

    /**
     * Stores key and secret from the reply's data object before notifying callBack. A reply
     * without data throws inside the try, which only logs it, so callBack gets neither success nor
     * failure.
     */
    private void getAppSecretNew(String appUrl, RequestCallBack<String> callBack){
        if(statisticsModel==null){
            statisticsModel = new StatisticsModel();
        }

        SignedApi.request("jmopennzjk", "hqyymy", statisticsModel.buildAppParams(appUrl),new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    key = jsonData.optString("key","");
                    secret = jsonData.optString("secret","");
                    if(callBack!=null){
                        callBack.onSuccess(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if(callBack!=null){
                    callBack.onFail(errorCode,msg);
                }
            }
        });

    }

    /**
     * Fixes isPreview at "0", errorType and errorTime at 0 and errorReason at "". The reply is
     * ignored and the callback is never invoked.
     */
    private void reqeustCountNew(String key,String secret,int type,String userTag,String address,
                                String network,String operator,int result,long howTime,
                                long nowTime, JSCallback callback){
        if(statisticsModel==null){
            statisticsModel = new StatisticsModel();
        }

       SignedApi.request("jmopennzjk", "yyyhsjtj", statisticsModel.buildStatsParams(key, secret, type, userTag, address, network, operator,
               "0", result, howTime, nowTime, 0, 0l, ""), new RequestCallBack<String>() {
           @Override
           public void onSuccess(String data) {

           }

           @Override
           public void onFail(int errorCode, String msg) {

           }
       });
    }
}
