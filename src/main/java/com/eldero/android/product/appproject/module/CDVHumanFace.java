/*
 * A Cordova plugin that runs a face verification and reports each outcome on the callback's
 * success channel as a JSON object. That object's "result" is "true" or "false" and its "msg"
 * gives the reason. Control runs: execute, startFaceVerification on the UI thread, an optional
 * login page or permission request, startFaceAuth, initFaceCertify (the server returns a certify
 * ID), fetchCertifyUrl (the server returns a URL), startAlipayFace, then handleFaceResult.
 * Instance fields carry the name, ID number and latest callback between these asynchronous steps,
 * so a new call made before the previous one finishes replaces them.
 */
package com.eldero.android.product.appproject.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDVHumanFace extends BaseCordovaPlugin {

  /**
   * An empty value selects the logged-in user's details. execute sets it on every call.
   */
  private String userName;
  /**
   * Comes from args, or from the user profile in startFaceAuth when userName is empty.
   */
  private String idCard;
  /**
   * Replaced on every execute, so a still-running earlier verification answers the newest caller.
   */
  private CallbackContext callbackContext;
  private JSONObject resultJson;
  private UserModel userModel = new UserModel();
  /**
   * Shared by all results; each result overwrites the same keys, and a failure that carries no
   * data removes the previous result's "data".
   */
  private Map<String, String> resultMap = new HashMap<>();

  /**
   * Passes the certify ID and the server-provided URL to the verification SDK. The SDK's result
   * map arrives in handleFaceResult.
   */
  private void startAlipayFace(String certifyId, String initializeData) {
    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("url", initializeData);
    params.put("certifyId", certifyId);
    ServiceFactory.build().startService(cordova.getActivity(), params, result -> handleFaceResult(result));
  }

  private void handleFaceResult(Map<String, String> result) {
    String resultStatus = result.get("resultStatus");
    // Every branch answers through success() and never error(), so the JavaScript side must read
    // "result" to tell outcomes apart. The branches differ only in result and msg, and data is
    // always the string form of the SDK's map.
    switch (resultStatus) {
      case "9000"://成功
        // Only this branch posts a "face" event, with a null payload, on RxBus, and it does so
        // before answering the callback.
        RxBus.getInstance().postData("face", null);
        resultMap.put("result", "true");
        resultMap.put("msg", "成功");
        resultMap.put("data", String.valueOf(result));
        resultJson = new JSONObject(resultMap);
        callbackContext.success(resultJson);
        break;
      case "4000"://系统异常
        resultMap.put("result", "false");
        resultMap.put("msg", "系统异常");
        resultMap.put("data", String.valueOf(result));
        resultJson = new JSONObject(resultMap);
        callbackContext.success(resultJson);
        break;
      case "6001"://已取消
        resultMap.put("result", "false");
        resultMap.put("msg", "已取消");
        resultMap.put("data", String.valueOf(result));
        resultJson = new JSONObject(resultMap);
        callbackContext.success(resultJson);
        break;
      case "6002"://网络异常
        resultMap.put("result", "false");
        resultMap.put("msg", "网络异常");
        resultMap.put("data", String.valueOf(result));
        resultJson = new JSONObject(resultMap);
        callbackContext.success(resultJson);
        break;
      default:
        resultMap.put("result", "false");
        resultMap.put("msg", "认证失败");
        resultMap.put("data", String.valueOf(result));
        resultJson = new JSONObject(resultMap);
        callbackContext.success(resultJson);
        break;
    }
  }

  /**
   * Receives the permission outcome. A grant continues into startFaceAuth. A denial answers with
   * result "false" and no data.
   */
  private void onPermissionResult(Boolean result) throws Exception {
    if (result) {
      startFaceAuth();
    } else {
      ToastUtils.showText("您已拒绝权限，无法使用拍照组件");
      resultMap.put("result", "false");
      resultMap.put("msg", "您已拒绝权限，无法使用拍照组件");
      resultMap.remove("data");
      resultJson = new JSONObject(resultMap);
      callbackContext.success(resultJson);
    }
  }

  /**
   * Second server step. It sends the certify ID with type "2" and reads certifyUrl from the
   * certify response object in the reply.
   */
  private void fetchCertifyUrl(String certifyId, ResultCallback<String> callback) {
    HttpClient.request("interfaces/login/certify.do")
            .addParam("certifyId", certifyId).addParam("type", "2")
            .execute(new ResultCallback<String>() {
              @Override
              public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
              }

              @Override
              public void onSuccess(String result) {
                // An empty body and a body missing the response object both become onFail with
                // code -1. The parse exception is caught, so it never reaches the HTTP layer.
                if (StringUtils.isEmpty(result)) {
                  callback.onFail(-1, "请求失败");
                } else {
                  try {
                    String certifyUrl = JSON.parseObject(result).getJSONObject("ALIPAY_FACE_RECOGNITION_CERTIFY_RSP").getString("certifyUrl");
                    callback.onSuccess(certifyUrl);
                  } catch (Exception e) {
                    callback.onFail(-1, "扫脸失败");
                  }
                }
              }
            });
  }

  /**
   * First server step. It posts name, ID number, type "2" and an empty url, then reads certifyId
   * from the initialize response object. Failures are mapped the same way as in fetchCertifyUrl.
   */
  private void initFaceCertify(String name, String sfz, ResultCallback<String> callback) {
    HttpClient.request("interfaces/login/initialize.do")
            .addParam("name", name).addParam("sfz", sfz).addParam("type", "2").addParam("url", "")
            .execute(new ResultCallback<String>() {
              @Override
              public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
              }

              @Override
              public void onSuccess(String result) {
                if (StringUtils.isEmpty(result)) {
                  callback.onFail(-1, "请求失败");
                } else {
                  try {
                    String certifyId = JSON.parseObject(result).getJSONObject("ALIPAY_FACE_RECOGNITION_INITIALIZE_RSP").getString("certifyId");
                    callback.onSuccess(certifyId);
                  } catch (Exception e) {
                    callback.onFail(-1, "扫脸失败");
                  }
                }
              }
            });
  }

  /**
   * 原生活体检测插件 humanface 使用已登录用户的 UserName IdNumber，
   * humanfaceByNameId 由调用者传入 UserName IdNumber
   */
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    // Kept for the asynchronous steps. Results reach JavaScript later through this context, not
    // through the return value.
    this.callbackContext = callbackContext;
    if ("humanface".equals(action)) {
      // Blank name and ID make startFaceVerification and startFaceAuth fall back to the logged-in
      // user.
      userName = "";
      idCard = "";
      cordova.getActivity().runOnUiThread(this::startFaceVerification);
    }
    if ("humanfaceByNameId".equals(action)) {
      //参数
      userName = args.getString(0);
      idCard = args.getString(1);
      cordova.getActivity().runOnUiThread(this::startFaceVerification);
    }
    // true is returned for every action, including names matched by neither branch above.
    return true;
  }

  /**
   * 未传入 userName 时使用已登录用户的姓名和证件号，否则使用外部传入的 userName、IdNumber 发起人脸识别
   */
  public void startFaceAuth() {
    // A null profile means no logged-in user, and only a toast is shown.
    final UserInfoBean userInfoBean = userModel.getUserInfo();
    if (userInfoBean != null) {
      // This is a substring test, so an authlevel such as "10" also stops here.
      if (userInfoBean.getAuthlevel().contains("0")) {
        //没有实名认证
        ToastUtils.showText("请先进行实名认证");
        return;
      }
      // Details are filled in only on the humanface path. usertype 1 takes papersnumber, 2 takes
      // cardid, and any other type leaves idCard as the empty string set by execute.
      if ("".equals(userName)) {
        userName = userInfoBean.getName();
        if (userInfoBean.getUsertype() == 1) {
          idCard = userInfoBean.getPapersnumber();
        } else if (userInfoBean.getUsertype() == 2) {
          idCard = userInfoBean.getCardid();
        }
      }
      // The two server calls run in sequence, because the certify ID from the first is needed both
      // for the URL request and to start the SDK.
      initFaceCertify(userName, idCard, new ResultCallback<String>() {
        @Override
        public void onSuccess(String certifyId) {
          fetchCertifyUrl(certifyId, new ResultCallback<String>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
              // A failure fetching the URL shows a toast and is reported to the JS callback.
              ToastUtils.showText(errorMsg);
              resultMap.put("result", "false");
              resultMap.put("msg", "获取支付宝地址失败");
              resultMap.remove("data");
              resultJson = new JSONObject(resultMap);
              callbackContext.success(resultJson);
            }

            @Override
            public void onSuccess(String initializeData) {
              startAlipayFace(certifyId, initializeData);
            }
          });
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
          // A failure here reports the same msg as a URL failure but shows no toast.
          resultMap.put("result", "false");
          resultMap.put("msg", "获取支付宝地址失败");
          resultMap.remove("data");
          resultJson = new JSONObject(resultMap);
          callbackContext.success(resultJson);
        }
      });
    } else {
      ToastUtils.showText("请先登录");
    }
  }

  @Override
  protected boolean handleAction(String action, JSONArray args) throws JSONException {
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only an OK result for request code 1122 is handled. With no stored user info, the callback
    // gets a plain string instead of the JSON object; otherwise verification restarts.
    if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
      String userInfoStr = PreferenceUtils.getByName("user_info").getString("userinfo", "");
      if (TextUtils.isEmpty(userInfoStr)) {
        callbackContext.success("未登录");
      } else {
        startFaceVerification();
      }
    }
  }

  /**
   * 获取相机权限
   */
  @SuppressLint("CheckResult")
  public void requestCameraPermission() {

    // RxPermissions emits true only when both permissions are granted, and each emission goes to
    // onPermissionResult.
    new RxPermissions(cordova.getActivity())
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(result -> {
              onPermissionResult(result);
            });
  }

  /**
   * userName IdNumber 未传 此方法 控制 登录 UserName IdNumber 传入 此方法控制手机验证权限认证
   */
  public void startFaceVerification() {
    String userInfo = PreferenceUtils.getByName("user_info").getString("userinfo", "");
    // With no caller-supplied name, a missing stored login opens the login page and nothing is
    // sent to the callback here. A present login goes straight to startFaceAuth without a
    // permission check. With a caller-supplied name, camera and storage permissions are checked
    // first.
    if ("".equals(userName)) {
      if (TextUtils.isEmpty(userInfo)) {
        String weexBundleUrl = PreferenceUtils.getDefault().getValue("weexBundleUrl");
        // The stored bundle base is concatenated directly, so it must end with "/" for this path
        // to resolve.
        String path = weexBundleUrl + "dist/views/login/index.js?thirdlogin=true";
        WXPageActivity.intentActivity(cordova.getActivity(), path, "用户登录");
      } else {
        startFaceAuth();
      }
    } else {
      if (!cordova.hasPermission(Manifest.permission.CAMERA) || !cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        requestCameraPermission();
      } else {
        startFaceAuth();
      }
    }
  }

}
