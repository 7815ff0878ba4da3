/*
 * Runs a face verification as a chain of two backend requests and a launch of the verify SDK.
 * onSweepFace sends the name and id number to initialize.do to get a certifyId. It then sends that
 * certifyId to certify.do to get a certify URL, and handleIntent hands both values to
 * ServiceFactory. Each stage reports through a ResultCallback, and a failure at any stage ends the
 * chain with onSweepFaceError, so a later stage starts only after the earlier one succeeds. The
 * SDK's final status is mapped onto the inherited onSweepFaceResult or onSweepFaceError.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.weexlib.certify.SweepFaceModule;

/**
 * 扫脸
 */
public class MSweepFaceModule extends SweepFaceModule {
    
    @Override
    protected void onSweepFace(String certName, String certNo) {
        
        requestInitAli(certName, certNo, new ResultCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // Failures of the init request toast both the error code and the message, while
                // failures of the URL stage toast only the message.
                ToastUtils.showShort("errCode:" + errCode + ",errMsg:" + errMsg);
                onSweepFaceError(errMsg);
            }
            
            @Override
            public void onSuccess(String certifyId) {
                // The certifyId from the first request is captured by this inner callback, so it
                // can be passed to the SDK together with the URL.
                requestAliUrl(certifyId, new ResultCallback<String>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showShort(errMsg);
                        onSweepFaceError(errMsg);
                    }
                    
                    @Override
                    public void onSuccess(String url) {
                        handleIntent(certifyId, url);
                    }
                    
                });

            }

        });

    }
    
    /**
     * Wraps the initialize.do call so the caller receives only the certifyId. The type 2 and url
     * params are fixed. An empty body or an unparsable response becomes onFail with code -1.
     */
    private void requestInitAli(String userName, String idNumber, ResultCallback<String> callback){
        HttpClient.request("interfaces/login/initialize.do")
                .param("name", userName)
                .param("sfz", idNumber)
                .param("type", "2")
                .param("url", "")
                .execute(new ResultCallback<String>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onFail(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (StringUtils.isEmpty(result)){
                            callback.onFail(-1, "");
                        } else {
                            try {
                                // When ALIPAY_FACE_RECOGNITION_INITIALIZE_RSP is absent,
                                // getJSONObject returns null and the chained getString throws,
                                // which the catch turns into onFail.
                                String certifyId = JSON.parseObject(result)
                                        .getJSONObject("ALIPAY_FACE_RECOGNITION_INITIALIZE_RSP")
                                        .getString("certifyId");
                                callback.onSuccess(certifyId);
                            } catch (Exception e) {
                                callback.onFail(-1, "");
                            }
                        }
                    }
                });
    }
    
    
    /**
     * Has the same shape as requestInitAli, but posts the certifyId to certify.do and reads
     * certifyUrl from ALIPAY_FACE_RECOGNITION_CERTIFY_RSP. An empty body or a parse failure
     * becomes onFail with code -1.
     */
    private void requestAliUrl(String certifyId, ResultCallback<String> callback){
        
        HttpClient.request("interfaces/login/certify.do")
                .param("certifyId", certifyId)
                .param("type", "2")
                .execute(new ResultCallback<String>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onFail(errCode, errMsg);
                    }
                    
                    @Override
                    public void onSuccess(String result) {
                        if (StringUtils.isEmpty(result)){
                            callback.onFail(-1, "");
                        } else {
                            try {
                                String certifyUrl = JSON.parseObject(result)
                                        .getJSONObject("ALIPAY_FACE_RECOGNITION_CERTIFY_RSP")
                                        .getString("certifyUrl");
                                callback.onSuccess(certifyUrl);
                            } catch (Exception e){
                                callback.onFail(-1, "");
                            }
                        }
                    }
                });
        
    }
    
    /**
     * Builds the url and certifyId params as a fastjson object and starts the SDK on the Weex
     * activity; the lambda receives the SDK's result map once verification ends.
     */
    private void handleIntent(String certifyId, String url){
        //调用认证SDK
        JSONObject params = new JSONObject();
        params.put("url", url);
        params.put("certifyId", certifyId);
        final Activity context = (Activity) mWXSDKInstance.getContext();
        ServiceFactory.build().startService(context, params, resultMap -> {
            String resultStatus = resultMap.get("resultStatus");
            // Status 9000 reports the certifyId from the result map as success. Status 6001
            // reports a fixed message. Statuses 6002 and 4000, and any other status, report an
            // empty error.
            switch (resultStatus){
                case "9000":
                    onSweepFaceResult(resultMap.get("certifyId"));
                    break;
                case "6001":
                    onSweepFaceError("\u60a8\u5df2\u53d6\u6d88\u626b\u8138");
                    break;
                case "6002":
                case "4000":
                default:
                    onSweepFaceError("");
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取扫脸后的结果
        if (resultCode != Activity.RESULT_OK){
            onSweepFaceResult(null);
        }
    }
}
