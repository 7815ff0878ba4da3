/*
 * Extends the Weex QR scanner. qrScan requests permissions and opens CaptureActivity for a result,
 * and onActivityResult routes the decoded text. With a stored JS callback, the text leads to one
 * of four paths: the QRCodeScanAuthUtils identity flow, a signed ticket request followed by a face
 * check and a verify request, a face check followed by a signed authentication request, or a plain
 * callback. Without a callback, the text opens a Weex page, the identity flow or a web view. Both
 * face paths need a logged-in account, whose name and id are RSA-encrypted before sending.
 */
package com.eldero.android.product.appproject.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.product.data.entity.UserInfo;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.common.RsaEncryptUtils;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.qrcode.QRCodeModule;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.weex.bridge.util.ResultJson;
import app.weex.bridge.util.WebViewLauncher;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQRCodeModule extends QRCodeModule {
    
    /**
     * Set by each qrScan call and never cleared in this class, so every later OK scan result on
     * this module takes the callback branch of onActivityResult.
     */
    private JSCallback mCallback;
    /**
     * Holds the permission subscription from qrScan so that it can be disposed when the activity
     * is destroyed.
     */
    private Disposable mDisposable;
    
    @Override
    public void onActivityDestroy() {
        // Disposing stops a permission result that arrives late from calling intentQRCode after
        // the activity is gone.
        super.onActivityDestroy();
        if (mDisposable != null){
            mDisposable.dispose();
        }
    }
    
    @Override
    @JSMethod
    public void qrScan(JSCallback success) {
        // The callback is kept because the scan result arrives later, through onActivityResult,
        // and not through this call.
        mCallback = success;
        Activity context = (Activity) mWXSDKInstance.getContext();
        // RxPermissions emits true only when both camera and storage are granted. A denial shows a
        // fixed message, and the callback is never invoked.
        mDisposable = new RxPermissions(context)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {

                    if (granted) {
                        intentQRCode(context);
                    } else {
                        ToastUtils.showShort("\u60a8\u5df2\u62d2\u7edd\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u4e8c\u7ef4\u7801\u7ec4\u4ef6");
                    }
                    
                });
    }
    
    private void intentQRCode(Activity context){
        Intent mIntent = new Intent(context, CaptureActivity.class);
        // Request code 1 is not checked in onActivityResult, which acts on any OK result.
        context.startActivityForResult(mIntent, 1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            // The decoded text is read from the SCAN_RESULT extra of the returned intent.
            String content = data.getStringExtra("SCAN_RESULT");
            // Null or empty content ends the handling here after a toast.
            if (TextUtils.isEmpty(content)){
                ToastUtils.showShort("");
                return;
            }
            // A stored callback selects the routing meant for JavaScript; without one, the content
            // is opened directly in the else branch.
            if (this.mCallback != null){
                // 适配老版本的扫码方案
                if (content.contains("") || content.length() == 12){
                    // 核身二维码处理方案
                    QRCodeScanAuthUtils.processQrcode((Activity) mWXSDKInstance.getContext(), content,
                            (s, s1, s2, integer, listener) -> {
                            });
                } else if (content.contains("")){
                    // Ticket path: it needs a login. USER accounts supply their real name and id
                    // number, and MANAGER accounts supply the department person fields. Any other
                    // account type leaves both values empty.
                    if (AccountLoader.isLoggedIn(mWXSDKInstance.getContext())){
                        String userName = "";
                        String idCard = "";
                        String accountType = CacheUtils.getAccountType(mWXSDKInstance.getContext());
                        UserInfo accountInfo = AccountLoader.loadAccount(mWXSDKInstance.getContext());
                        if ("USER".equals(accountType)){
                            userName = accountInfo.getRealName();
                            idCard = accountInfo.getIdNumber();
                        } else if ("MANAGER".equals(accountType)){
                            userName = accountInfo.getDeptPerson();
                            idCard = accountInfo.getDeptPersonCode();
                        }
                        try {
                            // Exceptions from building the ticket request are only logged, so the
                            // user sees nothing when it fails.
                            requestTicket(userName, idCard, content);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort("\u8bf7\u767b\u9646\u540e\u626b\u7801");
                    }
                } else if (content.contains("")) {
                    // Looks up the account in the same way as the ticket path, but here the face
                    // check runs first and its outcome is then reported to the server.
                    if (AccountLoader.isLoggedIn(mWXSDKInstance.getContext())){
                        String userName = "";
                        String idCard = "";
                        String accountType = CacheUtils.getAccountType(mWXSDKInstance.getContext());
                        UserInfo accountInfo = AccountLoader.loadAccount(mWXSDKInstance.getContext());
                        if ("USER".equals(accountType)){
                            userName = accountInfo.getRealName();
                            idCard = accountInfo.getIdNumber();
                        } else if ("MANAGER".equals(accountType)){
                            userName = accountInfo.getDeptPerson();
                            idCard = accountInfo.getDeptPersonCode();
                        }
                        // setRealAuth asks for camera permission itself, separately from the
                        // permissions that qrScan requested.
                        setRealAuth(userName, idCard, content);
                    } else {
                        ToastUtils.showShort("\u8bf7\u767b\u9646\u540e\u626b\u7801");
                    }
                } else {
                    // Content that matches none of the special cases is returned to JavaScript as
                    // a ResultJson built from the scanned text.
                    mCallback.invoke(ResultJson.build(content, ""));
                }
            }else {
                //直接调起wx
                if(mWXSDKInstance.getContext() == null){
                    return;
                }
                // Without a callback, the activity opens the content itself. Links containing
                // .bundle.wx go to WXPageActivity, the identity QR flow is checked next, and
                // anything else opens in a web view.
                Activity context = (Activity) mWXSDKInstance.getContext();
                if (content.contains("")
                        || content.contains(".bundle.wx")){
                    // The return keeps a Weex link from also reaching the identity flow or the web
                    // view below.
                    WXPageActivity.intentActivity(context, content, "");
                    return;
                }
                // 适配老版本的扫码方案
                if (content.contains("") ||
                        content.length() == 12){
                    // 核身二维码处理方案
                    QRCodeScanAuthUtils.processQrcode(context, content, (s, s1, s2, integer, listener) -> {
                    });
                    return;
                }
                // Fallback for all remaining content: open it as a URL through WebViewLauncher.
                WebViewLauncher.open(context, content, "", "", "");
            }
        }
    }
    
    
    /**
     * Flattens a JSONObject into string values with String.valueOf. Nested objects become their
     * JSON text, and JSONObject.NULL becomes the text null. A key whose get throws is logged and
     * left out of the map.
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonObject){
        // 初始化返回对象
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()){
            try {
                String name = iterator.next();
                String value = String.valueOf(jsonObject.get(name));
                map.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    
    /**
     * 个人或企业人脸核身，实名认证
     * @param content
     */
    @SuppressLint("CheckResult")
    private void setRealAuth(String userName, String idCard, String content){
        // The face check needs the camera. On denial, a fixed message is shown and no request is
        // sent to the server.
        new RxPermissions((Activity) mWXSDKInstance.getContext())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    
                    if (granted) {
                        // startFaceCheck captures a face for the given name and id and reports the
                        // outcome through exactly one of the listener methods below.
                        FaceCompManager.getInstance()
                                .startFaceCheck((Activity) mWXSDKInstance.getContext(),
                                        SccaAuthConfig.scanType,
                                        userName,
                                        idCard,
                                        new SearchResultListener() {
                                            @Override
                                            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                                                
                                                // A mismatch only shows a toast here; in either case
                                                // the similarity result is still sent to the server
                                                // as the flag.
                                                boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity,
                                                        idCard, userName,
                                                        mWXSDKInstance.getContext(),
                                                        FaceAuthDisplayName.PERSON_AUTH);
                                                if (!result){
                                                    ToastUtils.showShort("\u4eba\u8138\u6821\u9a8c\u5931\u8d25");
                                                }
                                                requestRybrlyz(userName, idCard, content, result);
                                            }
                                            
                                            @Override
                                            public void searchFail(String s, Activity activity) {
                                                ToastUtils.showShort("\u4eba\u8138\u6821\u9a8c\u5931\u8d25");
                                                // A failed search is reported as a false flag, so
                                                // the server receives an outcome for this attempt
                                                // either way.
                                                requestRybrlyz(userName, idCard, content, false);
                                                
                                            }
                                            
                                            // A failure to get the scan key is ignored, so nothing
                                            // is sent to the server on this path.
                                            @Override
                                            public void onGetFaceScanSecretKeyFail(String s) {
                                                
                                            }
                                            
                                            @Override
                                            public void onCompareCancel() {
                                                ToastUtils.showShort("");
                                            }
                                        });
                        
                    } else {
                        ToastUtils.showShort("\u60a8\u5df2\u62d2\u7edd\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u62cd\u7167\u7ec4\u4ef6");
                        
                    }
                });

    }
    
    /**
     * 人员认证
     * @param userName
     * @param idCard
     * @param content
     */
    private void requestRybrlyz(String userName, String idCard, String content, boolean isRealAuth){
        // Fields are collected in a JSONObject and flattened by jsonObject2Map. If an encryption
        // call throws, that field and all later fields are missing from the request.
        JSONObject paramContainer = new JSONObject();
        try{
            // The scanned text is trimmed here; requestTicket sends it untrimmed.
            paramContainer.put("qrcodeInfo", content.trim());
            paramContainer.put("username", RsaEncryptUtils.encryptToBase64(userName,"utf-8", ""));
            paramContainer.put("idCard", RsaEncryptUtils.encryptToBase64(idCard,"utf-8", ""));
            paramContainer.put("decryptType", "");
            // The flag is sent as the text true or false, taken from the face check outcome.
            paramContainer.put("flag", String.valueOf(isRealAuth));
        } catch (Exception e){
            e.printStackTrace();
        }
        SignedApi.request("", "", jsonObject2Map(paramContainer), new ResultCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showShort("");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String message = new JSONObject(result).optString("message", "");
                    // Only a passed face check shows feedback, using the server's message when it
                    // has one. The response to a failed check is parsed, but nothing is shown.
                    if (isRealAuth){
                        if (!StringUtils.isEmpty(message)){
                            ToastUtils.showShort(message);
                        } else {
                            ToastUtils.showShort("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Ticket request. username and idcard are RSA-encrypted to Base64, and the idcard key is lower
     * case here, unlike the idCard key in requestRybrlyz. A throwing encryption leaves those keys
     * out, while decryptType is still added.
     */
    private void requestTicket(String userName, String idCard, String content){
        Map<String, String> map = new HashMap<>();
        map.put("qrcodeInfo", content);
        try {
            map.put("username", RsaEncryptUtils.encryptToBase64(userName,"utf-8",""));
            map.put("idcard", RsaEncryptUtils.encryptToBase64(idCard,"utf-8",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("decryptType", "");
        // Network failures of the ticket request are silent, since onFail is empty.
        SignedApi.request("", "", map, new ResultCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing or false success field shows the server's message, or a fixed
                    // fallback message, and ends the flow before any face check.
                    if (!obj.optBoolean("success", false)){
                        ToastUtils.showShort(obj.optString("message", "\u7528\u6237\u4fe1\u606f\u4e0d\u4e00\u81f4"));
                        return;
                    }
                    // The ticket sits two levels down, in data.data. A missing outer data skips
                    // the face step silently, while a missing inner data makes getJSONObject
                    // throw, and that is only logged.
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null){
                        JSONObject jsonObject = data.getJSONObject("data");
                        String ticket = jsonObject.optString("ticket", "");
                        String qrCodeTag = jsonObject.optString("qrCodeTag", "");
                        // ticket and qrCodeTag default to empty strings when absent and are passed
                        // on to the face check unchanged.
                        onSweepFace(userName, idCard, ticket, qrCodeTag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
        });
    }
    
    /**
     * Runs the same face check as setRealAuth. Here a failed similarity stops the flow, and only a
     * match continues to requestVerify with the ticket and tag from requestTicket.
     */
    @SuppressLint("CheckResult")
    protected void onSweepFace(String userName, String idCard, String ticket, String qrCodeTag){
        new RxPermissions((Activity) mWXSDKInstance.getContext())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    
                    if (granted) {
                        FaceCompManager.getInstance()
                                .startFaceCheck((Activity) mWXSDKInstance.getContext(),
                                        SccaAuthConfig.scanType,
                                        userName,
                                        idCard,
                                        new SearchResultListener() {
                                            @Override
                                            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                                                
                                                boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity,
                                                        idCard, userName,
                                                        mWXSDKInstance.getContext(),
                                                        FaceAuthDisplayName.PERSON_AUTH);
                                                // Unlike setRealAuth, a mismatch returns before any
                                                // server call, so nothing is reported for a failed
                                                // face.
                                                if (!result){
                                                    ToastUtils.showShort("\u4eba\u8138\u8ba4\u8bc1\u5931\u8d25");
                                                    return;
                                                }
                                                requestVerify(ticket, qrCodeTag);
                                            }
                                            
                                            @Override
                                            public void searchFail(String s, Activity activity) {
                                                // A failed search shows the listener's message and
                                                // ends the flow without a server call.
                                                ToastUtils.showShort(s);
                                            }
                                            
                                            @Override
                                            public void onGetFaceScanSecretKeyFail(String s) {
                                            
                                            }
                                            
                                            @Override
                                            public void onCompareCancel() {
                                                ToastUtils.showShort("");
                                            }
                                        });
                        
                    } else {
                        ToastUtils.showShort("\u60a8\u5df2\u62d2\u7edd\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u62cd\u7167\u7ec4\u4ef6");

                    }
                });
    }
    
    /**
     * 人员认证
     * @param ticket
     * @param tag
     */
    private void requestVerify(String ticket, String tag){
        // Sends the ticket and qrCodeTag as plain strings, with no encryption, unlike the name and
        // id in the earlier requests.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("qrCodeTag", tag);
        SignedApi.request("", "", map, new ResultCallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The response is only parsed here, and a parse failure is logged.
                    JSONObject jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
