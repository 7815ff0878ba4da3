/*
 * Answers login-related JavaScript calls for a Cordova web page, using the user record kept as a
 * JSON string under "userinfo" in the "user_info" preferences. execute stores the caller's context
 * and dispatches on the action name. getUserInfo and getTicket both pass through
 * requireAuthorization, which either shows a one-time consent dialog or calls validateToken to
 * refresh the token; both paths end in sendResult. loginApp starts a login activity named in the
 * app's manifest meta-data, and the flow resumes in onActivityResult. The callbackContext field is
 * shared state: every execute call overwrites it, so late asynchronous replies go to the most
 * recent caller.
 */
package com.eldero.android.jssdklib.login;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPlugin extends CordovaPlugin {
    /**
     * Set on each execute call and read later by sendResult and onActivityResult, which run after
     * the dialog, the network call or the login activity finish.
     */
    private CallbackContext callbackContext;
    /**
     * RSA public key, passed to CryptoUtils.rsaEncrypt in validateToken to encrypt the username
     * before it is sent.
     */
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCH6gJvPKiegtTM0NrL"+
            " + ncumCt9Hy / faOU /wiOOpOUkRvdg9H1e50ttbZCXUsA7Rn" +
            "51bFFZpVBdes3xGIpSvWEZyF + fzxggMc" +
            "sMLuE5ikNyclSUWnpNUtDwWSsC + S00o" +
            "JE + 6 t7mPuDRtthS7F +6 afT0XZeOf3q1LQZWeK7Sz45uRQIDAQAB";


    /**
     * An empty or missing stored record is answered with a success status string rather than an
     * error. Otherwise the consent and token refresh steps run, and the reply comes later through
     * sendResult.
     */
    private void handleGetUserInfo(CallbackContext cc) {
        String userJson = PreferenceUtils.getInstance("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userJson)) {
            cc.success("未登录");
        } else {
            requireAuthorization("getUserInfo",userJson);
        }
    }

    /**
     * Same gate as handleGetUserInfo. The action name "getTicket" is what makes sendResult also
     * pass the record to LogUtils2.recordUserInfo before replying.
     */
    private void handleGetTicket(CallbackContext cc) {
        String userJson = PreferenceUtils.getInstance("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userJson)) {
            cc.success("未登录");
        } else {
            requireAuthorization("getTicket",userJson);
        }
    }
    /**
     * Replies on the stored callbackContext, not on a context passed in. Any action other than the
     * two handled here produces no reply at all.
     */
    private void sendResult(String info,String action) {
        if (action.equals("getUserInfo")) {
            callbackContext.success(info);
        }else if (action.equals("getTicket")) {
            LogUtils2.recordUserInfo(info,1);
            callbackContext.success(info);
        }
    }
    /**
     * Called only when a user record exists. It first copies the record's uuid into the default
     * preferences, skipping blank values so an earlier uuid stays in place, then decides between
     * showing the dialog and refreshing the token.
     */
    private void requireAuthorization(String action,String info) {
        try {
            JSONObject login = new JSONObject(info);
            if(!StringUtils.isBlank(login.optString("uuid", ""))){
                String uuid = login.optString("uuid", "");
                PreferenceUtils.getInstance().putString("uuid", uuid);
            }
        } catch (JSONException e) {
            // Parsing failures are only printed; the finally block still runs the consent check
            // with whatever uuid was stored before.
            e.printStackTrace();
        } finally {
            // The user's consent is stored per uuid; ask for it until it has been given once
            if (!PreferenceUtils.getInstance().getBoolean(PreferenceUtils.getInstance().getString("uuid", "") + "authUser", false)) {
                // Dialog building must run on the UI thread, and the plugin's execute call is not
                // assumed to be on it.
                cordova.getActivity().runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
                View agreeView = LayoutInflater.from(cordova.getActivity()).inflate(R.layout.jssdk_app_authorization, null);
                builder.setView(agreeView);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                // Neither touching outside nor pressing back closes the dialog, so only the agree
                // or cancel buttons decide the outcome.
                dialog.setCancelable(false);
                dialog.show();
                Window window = dialog.getWindow();
                // getWindow is only used after show(). The width is 320 passed through
                // DensityUtils.dp2px, and the height wraps the content.
                window.setLayout(DensityUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tvAgree = (TextView) agreeView.findViewById(R.id.tv_agree);
                TextView tvCannel = (TextView) agreeView.findViewById(R.id.tv_cancel);
                TextView tvSelect = (TextView) agreeView.findViewById(R.id.tv_select);
                ImageView ivSelect = (ImageView) agreeView.findViewById(R.id.iv_select);
                SpannableStringBuilder builder1 = new SpannableStringBuilder();
                builder1.append("我已阅读并同意");
                SpannableString spannableString1 = new SpannableString("《用户服务协议》");
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebviewActivity.intentActivity(cordova.getActivity(), "https://h5.portal.example/webapp/html5/yhfwxy/index.html", "用户服务协议", "", "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(cordova.getActivity().getResources().getColor(R.color.app_main_color));
                        ds.setUnderlineText(false);
                    }
                };
                // 0 to 8 covers the whole bracketed title, which is exactly 8 characters, so the
                // entire title is clickable.
                spannableString1.setSpan(clickableSpan1, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder1.append(spannableString1);
                builder1.append("及");
                SpannableString spannableString2 = new SpannableString("《用户隐私政策》");
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebviewActivity.intentActivity(cordova.getActivity(), "https://h5.portal.example/webapp/html5/yszc/index.html", "用户隐私政策", "", "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(cordova.getActivity().getResources().getColor(R.color.app_main_color));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString2.setSpan(clickableSpan2, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder1.append(spannableString2);
                // Without LinkMovementMethod the ClickableSpans would draw but would not receive
                // taps.
                tvSelect.setMovementMethod(LinkMovementMethod.getInstance());
                tvSelect.setText(builder1);
                // The image works as a checkbox, using its selected state as the flag that
                // confirmAgreement checks.
                ivSelect.setOnClickListener(v -> ivSelect.setSelected(!ivSelect.isSelected()));
                tvAgree.setOnClickListener(v -> confirmAgreement(ivSelect, dialog,info,action, v));
                tvCannel.setOnClickListener(v -> exitOnDecline(dialog, v));
                });
            } else {
                // Consent was already given for this uuid, so the token refresh runs straight
                // away.
                validateToken(info,action);
            }
        }


    }


    /**
     * With the box unticked, the method shows a toast and leaves the dialog open. With it ticked,
     * it stores consent under the same uuid-derived key that requireAuthorization reads, then
     * replies with the unrefreshed record. On this path validateToken is not called.
     */
    private void confirmAgreement(ImageView ivSelect, AlertDialog dialog,String info,String action, View view) {
        if (!ivSelect.isSelected()) {
            ToastUtils.showShort("勾选同意方可授权");
            return;
        }
        PreferenceUtils.getInstance().putBoolean(PreferenceUtils.getInstance().getString("uuid", "") + "authUser", true);
        dialog.dismiss();
        sendResult(info,action);
    }

    /**
     * Closes the dialog and finishes the hosting activity. No reply is sent on the callback.
     */
    private void exitOnDecline(AlertDialog dialog, View view) {
        dialog.dismiss();
        cordova.getActivity().finish();
    }

    /**
     * If a record already exists, the method replies with a status string at once. Otherwise it
     * looks up the login activity class from the HANWEBJSSDK_LOGINCLASSMAME meta-data entry.
     */
    private void startLogin(CallbackContext cc) {
        CordovaInterface cci = cordova;
        String loginInfo = PreferenceUtils.getInstance("user_info").getString("userinfo", "");
        if (!TextUtils.isEmpty(loginInfo)) {
            cc.success("已登录");
        }else {
            String loginClassName = "";
            Intent i = new Intent();
            try {
                ApplicationInfo appInfo = this.cordova.getActivity().getPackageManager()
                        .getApplicationInfo(this.cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                // Missing meta-data gives an empty name. A missing key can give null, which the
                // check below also covers.
                loginClassName = appInfo.metaData != null ? appInfo.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME") : "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!"".equals(loginClassName) && loginClassName != null) {
                i.setComponent(new ComponentName(this.cordova.getActivity().getPackageName(), loginClassName));
                // Request code 1122 is the value that onActivityResult matches to resume this
                // flow.
                cci.startActivityForResult(this, i, 1122);
            } else {
                // Reached when no login class is configured or the package lookup failed.
                cc.success("未登录");
            }
        }

    }

    private void handleLogout(CallbackContext cc) {
        String loginInfo = PreferenceUtils.getInstance("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(loginInfo)) {
            cc.success("暂无用户登录信息");
        } else {
            // LogUtils2.clearUserInfo is the only clearing step here. Replies differ depending on
            // whether a record existed.
            LogUtils2.clearUserInfo();
            cc.success("注销成功");
        }
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Must happen before dispatch, because the asynchronous paths reply through this field
        // rather than through a parameter.
        this.callbackContext = callbackContext;

        // When the user component is turned off, the plugin shows a toast and returns true, so
        // Cordova sees the call as handled while no reply is sent.
        if (!ApiConfig.enableUserComponent) {
            ToastUtils.showShort("用户相关组件未被开启");
            return true;
        }
        // These four actions are accepted and return true but do nothing else.
        if ("loginSinaWeibo".equals(action)) {
            return true;
        } else if ("loginQQ".equals(action)) {
            return true;
        } else if ("logoutSinaWeibo".equals(action)) {
            return true;
        } else if ("logoutQQ".equals(action)) {
            return true;
        } else if ("loginApp".equals(action)) {
            this.startLogin(callbackContext);
            return true;
        } else if ("logout".equals(action)) {
            this.handleLogout(callbackContext);
            return true;
        } else if ("getUserInfo".equals(action)) {
            this.handleGetUserInfo(callbackContext);
            return true;
        } else if ("getTicket".equals(action)) {
            this.handleGetTicket(callbackContext);
            return true;
        }
        // Returning false makes Cordova report the action as invalid to the JavaScript side.
        return false;
    }
    /**
     * Builds the request from the stored jwtToken and the RSA-encrypted username; fields missing
     * from the record become empty strings. The request goes through SignedApi, and every branch
     * except a parse failure in onSuccess ends in sendResult.
     */
    private void validateToken(String info,String action) {
        String jwtToken = "";
        String username = "";
        try {
            JSONObject login = new JSONObject(info);
            jwtToken = login.optString("jwtToken", "");
            username = login.optString("username", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("jwtToken", jwtToken);
        map.put("username", CryptoUtils.rsaEncrypt(username, publicKey));
        SignedApi.request("cdryb", "khdhqyhxxjk", map, new ResultCallback<String>() {
            @Override
            public void onFail(int code, String message) {
                // A failed request still answers the caller, using the record unchanged.
                sendResult(info,action);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String newToken = object.optString("jwtToken", "");
                    // An empty token in the response means the stored record is returned as it is.
                    if(StringUtils.isEmpty(newToken)){
                        sendResult(info,action);
                    }else {
                        JSONObject jsonObject = new JSONObject(info);
                        // The new token replaces the old one only when the record already has that
                        // field. The updated JSON is sent to the caller but is not written back to
                        // preferences here.
                        if (jsonObject.has("jwtToken")) {
                            jsonObject.remove("jwtToken");
                            jsonObject.put("jwtToken", newToken);
                            String newUserinfo = jsonObject.toString();
                            sendResult(newUserinfo,action);
                        } else {
                            sendResult(info,action);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        // Only a result code of 0 from request 1122 is handled; any other code produces no reply.
        // The stored record is then read again, because the login activity writes it there rather
        // than returning it in the Intent.
        if (requestCode == 1122 && resultCode == 0) {
            String loginInfo = PreferenceUtils.getInstance("user_info").getString("userinfo", "");
            if (TextUtils.isEmpty(loginInfo)) {
                callbackContext.success("未登录");
            } else {
                // Going through handleGetTicket means a fresh login also passes the consent dialog
                // and token refresh before the page gets its answer.
                handleGetTicket(callbackContext);
            }
        }
    }

}
