/*
 * Sends the user requests (code, register or reset password, password login, third-party login) as
 * HTTP posts that each carry the site id from UserModel and values read from the view at call
 * time. Each request is bound to the activity lifecycle until its DESTROY event. Responses are
 * parsed leniently: a body that is not JSON becomes an empty object and so counts as result false.
 * Register, reset, login and third-party login all end in UserCallback, which stores any returned
 * user and reports to the view, while the code request reports through showCode.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 用户：短信验证码、注册/重置密码、账号登录、第三方登录。
 * 接口返回 {result:true|false, message, user:{...}}，带 user 时保存为当前登录用户。
 */
public class UserPresenter extends BasePresenter<UserContract.View, ActivityEvent> implements UserContract.Presenter {

    /**
     * Holds no state of its own; it only wraps the shared database and preferences.
     */
    private UserModel mUserModel = new UserModel();

    @Override
    public void requestCode() {
        HttpClient.post("interfaces/sendcode.do")
                .addParam("siteid", mUserModel.getSiteId())
                .addParam("phone", getView().getAccount())
                .execute(getLifecycle(), ActivityEvent.DESTROY, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A body that is not JSON parses to an empty object, so result reads false
                        // and the fallback message is shown.
                        JSONObject json = parse(response);
                        // The view may be gone when the response arrives, so every callback checks
                        // it before use.
                        if (getView() != null) {
                            // result true maps to ""; otherwise the server message, or the fixed
                            // fallback text when message is absent.
                            getView().showCode(json.optBoolean("result", false) ? "" : json.optString("message", "验证码发送失败"));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            // Transport errors use the same showCode path, so errorMsg is shown as
                            // a failure.
                            getView().showCode(errorMsg);
                        }
                    }
                });
    }

    /**
     * @param type       账号类型
     * @param isRegister true 注册，false 重置密码
     */
    @Override
    public void submitPassword(String type, boolean isRegister) {
        // Both endpoints get the same parameters; only the path depends on isRegister.
        HttpClient.post(isRegister ? "interfaces/register.do" : "interfaces/updatepass.do")
                .addParam("siteid", mUserModel.getSiteId())
                .addParam("phone", getView().getAccount())
                .addParam("code", getView().getCode())
                .addParam("password", getView().getPassword())
                .addParam("type", type)
                .execute(getLifecycle(), ActivityEvent.DESTROY, new UserCallback());
    }

    @Override
    public void login() {
        // The account is sent as loginid here, while the code and password requests send it as
        // phone.
        HttpClient.post("interfaces/login.do")
                .addParam("siteid", mUserModel.getSiteId())
                .addParam("loginid", getView().getAccount())
                .addParam("password", getView().getPassword())
                .execute(getLifecycle(), ActivityEvent.DESTROY, new UserCallback());
    }

    /**
     * 取第三方平台的用户，再到门户登录
     *
     * @param loginType "2" QQ，"5" 微信
     */
    @Override
    public void thirdPartyLogin(String platformName, String loginType) {
        // The platform is looked up by name; its result arrives asynchronously in the listener set
        // below.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // After authorization, the platform's stored user id, name and icon are forwarded
                // to the portal login, with loginType as the type parameter.
                HttpClient.post("interfaces/thirdlogin.do")
                        .addParam("siteid", mUserModel.getSiteId())
                        .addParam("openid", plat.getDb().getUserId())
                        .addParam("nickname", plat.getDb().getUserName())
                        .addParam("headurl", plat.getDb().getUserIcon())
                        .addParam("type", loginType)
                        .execute(getLifecycle(), ActivityEvent.DESTROY, new UserCallback());
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                if (getView() != null) {
                    getView().failed("授权失败");
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (getView() != null) {
                    // Cancelling reports an empty message rather than an error text.
                    getView().failed("");
                }
            }
        });
        // Asks the platform for the authorized account's user, which ends in one of the three
        // callbacks above.
        platform.showUser(null);
    }

    /**
     * Never throws: any parse failure yields an empty object, which callers read as result false
     * with their default message.
     */
    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Shared completion for register, reset, login and third-party login: the result field in the
     * body decides success, not only the HTTP outcome.
     */
    class UserCallback extends ResultCallback<String> {
        @Override
        public void onSuccess(String response) {
            JSONObject json = parse(response);
            // A missing or false result becomes a failure carrying the server message, or the
            // fallback text when none is given.
            if (!json.optBoolean("result", false)) {
                onFail(0, json.optString("message", "操作失败"));
                return;
            }
            JSONObject user = json.optJSONObject("user");
            // A success without a user object still reports success but leaves the stored user
            // unchanged.
            if (user != null) {
                // Replaces any stored user, so the latest successful call decides the current
                // user.
                mUserModel.saveUserInfo(user.toString());
            }
            if (getView() != null) {
                getView().successed();
            }
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            if (getView() != null) {
                getView().failed(errorMsg);
            }
        }
    }
}
