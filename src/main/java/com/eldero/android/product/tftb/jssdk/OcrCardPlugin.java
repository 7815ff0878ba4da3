/*
 * Exposes three Cordova actions to the web layer: ID card OCR scanning, face verification of the
 * logged-in account, and face verification against a name and ID number passed by the page.
 * execute stores the request's CallbackContext in a shared field and posts the work to the UI
 * thread. Each worker method copies that field into a local at its start, so the SDK listeners
 * that fire later answer the request that started them. Every outcome the listeners and checks
 * report, failures and cancellations included, goes through success(). The page tells outcomes
 * apart by a "result" string of "true" or "false" plus a "msg" text. The exceptions are the OCR
 * success payload, which carries the card fields instead, and the not-logged-in case, which sends
 * a bare string.
 */
package com.eldero.android.product.tftb.jssdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.data.entity.UserInfo;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrCardPlugin extends CordovaPlugin {
    /**
     * Holds the context of the most recent execute call. Every action overwrites it, so code that
     * replies asynchronously must first read it into a local, as each worker method here does.
     */
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if ("getCardMsgByOcr".equals(action)) {
            //身份证OCR扫描
            cordova.getActivity().runOnUiThread(() -> {
                // Reassigned inside the posted task because another execute may have replaced the
                // field between posting and running; the worker then reads this call's context
                // rather than a newer one.
                this.callbackContext = callbackContext;
                scanIdCard();
            });
            return true;
        } else if ("scanHumanFace".equals(action)) {
            //人脸识别
            cordova.getActivity().runOnUiThread(() -> {
                // Same reassignment as the OCR branch, for the same reason.
                this.callbackContext = callbackContext;
                scanHumanFaceWithPermission();
            });
            return true;
        } else if ("scanHumanFaceByNameId".equals(action)) {
            //根据姓名和身份证号进行人脸识别
            String name = args.getString(0);
            String identity = args.getString(1);
            cordova.getActivity().runOnUiThread(() -> {
                this.callbackContext = callbackContext;
                verifyFaceByNameId(name, identity);
            });
            return true;
        }
        // Unknown actions return false, which Cordova reports to the page as an invalid action.
        return false;
    }

    /**
     * Launches the OCR scanner with the configured OCR type and maps each of the four listener
     * outcomes to one reply on the captured context.
     */
    private void scanIdCard() {
        // Captured here because the listener runs after the scan screen returns, when the field
        // may already belong to a newer request.
        final CallbackContext callbackContext = this.callbackContext;
        OcrManager.getInstance().startOcrScan(cordova.getActivity(), SccaAuthConfig.ocrType,
                new OcrResultListener() {
                    @Override
                    public void onSuccess(Activity activity, OcrScanResultEntity entity) {
                        // The activity handed back by the SDK is closed before replying, in both
                        // the success and failure paths; the secret-failure and cancel callbacks
                        // receive no activity and close nothing.
                        activity.finish();
                        if (entity != null) {
                            //证件信息map
                            Map<String, Object> mapisShow = new HashMap<>();
                            // 地址
                            mapisShow.put("address", entity.getAddress());
                            // 出生日期
                            mapisShow.put("birthday", entity.getBirthday());
                            // 姓名
                            mapisShow.put("name", entity.getName());
                            // 性别
                            mapisShow.put("gender", entity.getGender());
                            // 民族
                            mapisShow.put("nation", entity.getNation());
                            // 身份证号码
                            mapisShow.put("IDNumber", entity.getIdNum());
                            // 证件签发机关
                            mapisShow.put("issuingauthority", entity.getAuthority());
                            // 证件签发日期
                            mapisShow.put("issuingdate", entity.getStartTime());
                            // 证件失效期限
                            mapisShow.put("validdate", entity.getTimeLimit());
                            // Joins start and limit with a dash, e.g. start "A" and limit "B" give
                            // "A-B"; the separate issuingdate and validdate keys carry the same
                            // two values.
                            mapisShow.put("volidperiod", entity.getStartTime() + "-" + entity.getTimeLimit());
                            // 证件正面照
                            mapisShow.put("frontImage", entity.getFrontBitmap());
                            // 证件背面照
                            mapisShow.put("backImage", entity.getBackBitmap());
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        } else {
                            // A null entity is reported as a failed scan, in the same result/msg
                            // shape as the failure callbacks below.
                            Map<String, Object> mapisShow = new HashMap<>();
                            mapisShow.put("result", "false");
                            mapisShow.put("msg", "扫描失败");
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        }
                    }

                    @Override
                    public void onFail(Activity activity, String message) {
                        activity.finish();
                        Map<String, Object> mapisShow = new HashMap<>();
                        mapisShow.put("result", "false");
                        mapisShow.put("msg", message);
                        JSONObject object = new JSONObject(mapisShow);
                        callbackContext.success(object);
                    }

                    @Override
                    public void onGetOCRtSecretFail(String message) {
                        Map<String, Object> mapisShow = new HashMap<>();
                        mapisShow.put("result", "false");
                        mapisShow.put("msg", message);
                        JSONObject object = new JSONObject(mapisShow);
                        callbackContext.success(object);
                    }

                    @Override
                    public void onOCRCancel() {
                        Map<String, Object> mapisShow = new HashMap<>();
                        mapisShow.put("result", "false");
                        mapisShow.put("msg", "取消扫描");
                        JSONObject object = new JSONObject(mapisShow);
                        callbackContext.success(object);
                    }
                });
    }

    /**
     * 根据姓名和身份证号进行人脸识别
     *
     * @param name     姓名
     * @param identity 身份证号
     */
    private void verifyFaceByNameId(String name, String identity) {
        // Delegates unchanged; all input checks happen in startFaceVerification.
        startFaceVerification(name, identity);
    }

    /**
     * 启动拍照页面进行人脸识别
     *
     * @param name     姓名
     * @param identity 身份证号
     */
    private void startFaceVerification(String name, String identity) {
        final CallbackContext callbackContext = this.callbackContext;
        // Both values must be non-empty per StringUtils.isEmpty before any length check. Otherwise
        // the request ends with the empty-input message at the bottom, without opening the camera
        // page.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(identity)) {
            // Only exactly 18 characters pass; a 15-character number, for example, is rejected
            // here and no face check starts.
            if (identity.length() != 18) {
                Map<String, Object> mapisShow = new HashMap<>();
                mapisShow.put("result", "false");
                mapisShow.put("msg", "身份证号码位数有误");
                JSONObject object = new JSONObject(mapisShow);
                callbackContext.success(object);
            } else {
                // Opens the SDK's face capture with the configured scan type, name and number; the
                // listener replies once, for whichever outcome the SDK reports.
                FaceCompManager.getInstance().startFaceCheck(
                        cordova.getActivity(), SccaAuthConfig.scanType, name,
                        identity, new SearchResultListener() {

                            @Override
                            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                                // A capture the SDK reports as found is not yet a pass. The
                                // similarity check against the same number and name decides, and
                                // only its true result yields "true".
                                boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, identity, name,
                                        cordova.getActivity(), FaceAuthDisplayName.PERSON_AUTH);
                                Map<String, Object> mapisShow = new HashMap<>();
                                if (result) {
                                    mapisShow.put("result", "true");
                                    mapisShow.put("msg", "成功");
                                } else {
                                    mapisShow.put("result", "false");
                                    mapisShow.put("msg", "认证不通过，请重试!");
                                }
                                JSONObject object = new JSONObject(mapisShow);
                                callbackContext.success(object);
                            }

                            @Override
                            public void searchFail(String s, Activity activity) {
                                // searchFail and onGetFaceScanSecretKeyFail forward the SDK's text
                                // as msg, while onCompareCancel replies with a fixed cancel
                                // message.
                                Map<String, Object> mapisShow = new HashMap<>();
                                mapisShow.put("result", "false");
                                mapisShow.put("msg", s);
                                JSONObject object = new JSONObject(mapisShow);
                                callbackContext.success(object);
                            }

                            @Override
                            public void onCompareCancel() {
                                Map<String, Object> mapisShow = new HashMap<>();
                                mapisShow.put("result", "false");
                                mapisShow.put("msg", "取消扫脸");
                                JSONObject object = new JSONObject(mapisShow);
                                callbackContext.success(object);
                            }

                            @Override
                            public void onGetFaceScanSecretKeyFail(String s) {
                                Map<String, Object> mapisShow = new HashMap<>();
                                mapisShow.put("result", "false");
                                mapisShow.put("msg", s);
                                JSONObject object = new JSONObject(mapisShow);
                                callbackContext.success(object);
                            }
                        });
            }
        } else {
            Map<String, Object> mapisShow = new HashMap<>();
            mapisShow.put("result", "false");
            mapisShow.put("msg", "姓名或身份证号不能为空");
            JSONObject object = new JSONObject(mapisShow);
            callbackContext.success(object);
        }
    }

    @SuppressLint("CheckResult")
    private void scanHumanFaceWithPermission() {
        // Captured before the permission dialog, whose answer arrives asynchronously.
        final CallbackContext callbackContext = this.callbackContext;
        // A logged-out user gets a plain string rather than a result object, and no permission is
        // requested.
        if (!AccountLoader.isLoggedIn(cordova.getActivity())) {
            callbackContext.success("未登录");
            return;
        }
        RxPermissions permissionRequest = new RxPermissions(cordova.getActivity());
        // RxPermissions emits one Boolean that is true only when every requested permission is
        // granted.
        permissionRequest.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // Puts this request's context back in the field because verifyFaceWithUser
                    // reads the field, not a parameter.
                    this.callbackContext = callbackContext;
                    verifyFaceWithUser(granted);
                });
    }

    /**
     * 验证当前用户的人脸
     *
     * @param granted 是否已授予权限
     */
    private void verifyFaceWithUser(Boolean granted) throws Exception {
        final CallbackContext callbackContext = this.callbackContext;
        if (granted) {
            String name = "";
            String identity = "";
            UserInfo user = AccountLoader.loadAccount(cordova.getActivity());
            // Account type "user" supplies the person's real name and ID number; any other type
            // uses the department person name and code instead.
            if ("user".equals(user.getType())) {
                name = user.getRealName();
                identity = user.getIdNumber();
            } else {
                name = user.getDeptPerson();
                identity = user.getDeptPersonCode();
            }
            // Copied into effectively final locals so the anonymous listener can capture them.
            String finalName = name;
            String finalIdentity = identity;
            FaceCompManager.getInstance().startFaceCheck(
                    cordova.getActivity(), SccaAuthConfig.scanType, finalName,
                    finalIdentity, new SearchResultListener() {

                        @Override
                        public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                            // Same pass rule as startFaceVerification: similarity with the
                            // account's name and number decides the result.
                            boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, finalIdentity, finalName,
                                    cordova.getActivity(), FaceAuthDisplayName.PERSON_AUTH);
                            Map<String, Object> mapisShow = new HashMap<>();
                            if (result) {
                                mapisShow.put("result", "true");
                                mapisShow.put("msg", "成功");
                            } else {
                                mapisShow.put("result", "false");
                                mapisShow.put("msg", "认证不通过，请重试!");
                            }
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        }

                        @Override
                        public void searchFail(String s, Activity activity) {
                            Map<String, Object> mapisShow = new HashMap<>();
                            mapisShow.put("result", "false");
                            mapisShow.put("msg", s);
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        }

                        @Override
                        public void onCompareCancel() {
                            Map<String, Object> mapisShow = new HashMap<>();
                            mapisShow.put("result", "false");
                            mapisShow.put("msg", "取消扫脸");
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        }

                        @Override
                        public void onGetFaceScanSecretKeyFail(String s) {
                            Map<String, Object> mapisShow = new HashMap<>();
                            mapisShow.put("result", "false");
                            mapisShow.put("msg", s);
                            JSONObject object = new JSONObject(mapisShow);
                            callbackContext.success(object);
                        }
                    });
        } else {
            // Denial shows a toast and also replies with a failure object carrying the same text.
            ToastUtils.showShort("您已拒绝权限，无法使用拍照组件");
            Map<String, Object> mapisShow = new HashMap<>();
            mapisShow.put("result", "false");
            mapisShow.put("msg", "您已拒绝权限，无法使用拍照组件");
            JSONObject object = new JSONObject(mapisShow);
            callbackContext.success(object);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
