/*
 * Drives organization login by electronic business license through a WeChat mini program, in two
 * stages. businessLogin fetches a unique qrid from the server, caches it with the opType, and
 * launches the mini program with the qrid and system name built into the page path. One overload
 * reports through a progress view and toasts, the other through an OnLoginFailedListener.
 * registerReceiver subscribes a receiver on a local broadcast manager to
 * SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION. doBusinessLogin later reads the cached qrid back,
 * sends it to the server, and branches on the returned status: success goes to the login callback
 * or the organization profile page, and two other statuses offer registration in
 * NewOrgRegisterActivity. businessLogin has to run first, or the empty-qrid check stops
 * doBusinessLogin.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;

import com.aries.ui.widget.progress.UIProgressView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * @Description 电子营业执照登录
 */
public class BusinessLoginUtils {

    /**
     * 电子营业执照登录
     *
     * @param context：上下文
     */
    public static void businessLogin(final Context context, final UIProgressView progressView, final String opType) {
        // Exceptions thrown while starting the request are caught here; the success callback has
        // its own try, and the fail callback has none.
        try {
            // The progress view is shown before the request and dismissed first thing in each
            // callback, before any other work.
            progressView.show();
            //获取唯一标识
            SccaAuthApi.fetchBusinessCode(context, new HttpCallBack() {

                @Override
                public void success(JSONObject result) {
                    progressView.dismiss();
                    try {
                        //获取唯一标识
                        String qrid = result.optString("qrid");
                        CacheUtils.addBusinessQrID(qrid, context);
                        //缓存营业执照注册方式
                        CacheUtils.addBusinessType(opType, context);
                        IWXAPI api = WXAPIFactory.createWXAPI(context, SccaAuthConfig.MINI_PROGRAM_WX_APPID);
                        //判断是否安装微信
                        if (!api.isWXAppInstalled()) {
                            LogUtils.debug("微信客户端没有安装");
                            SccaAuthSdkUtils.toast(context.getResources().getString(R.string.wx_not_install), context);
                            return;
                        }
                        //调用启动指定的微信小程序
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = SccaAuthConfig.MINI_PROGRAM_WX_USERNAME; // 填小程序原始id
                        // The parm value is a JSON object built by concatenation, e.g. qrid "abc"
                        // gives a path ending in ?parm={"random":"abc","sysName":...} with the
                        // configured system name.
                        req.path = SccaAuthConfig.MINI_PROGRAM_WX_AUTH_PATH + "?parm={\"random\":\"" + qrid + "\",\"sysName\":\"" + SccaAuthConfig.MINI_PROGRAM_WX_SYSNAME + "\"}";  //拉起小程序页面的可带参路径

                        req.miniprogramType = SccaAuthConfig.MINI_PROGRAM_TYPE;// 可选打开 开发版，体验版和正式版
                        // sendReq only hands the request to WeChat; this method learns nothing
                        // about the login's outcome.
                        api.sendReq(req);
                    } catch (Exception e) {
                        // In this overload failures here are only logged, so the user sees no
                        // message.
                        LogUtils.warn("电子营业执照唯一标识处理异常!", e);
                    }
                }

                @Override
                public void fail(String message) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(message, context);
                }
            });
        } catch (Exception e) {
            LogUtils.warn("微信小程序营业执照登录异常!", e);
            SccaAuthSdkUtils.toast("营业执照登录异常!", context);
        }
    }

    /**
     * 注册微信小程序回调
     *
     * @param context
     * @param receiver
     * @return
     */
    public static LocalBroadcastManager registerReceiver(Context context, BroadcastReceiver receiver) {
        // The manager is returned so the caller can later unregister the same receiver through it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        //创建广播
        IntentFilter intentFilter = new IntentFilter();
        // The filter holds only this one action, so the receiver gets no other local broadcasts.
        intentFilter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
        broadcastManager.registerReceiver(receiver, intentFilter);
        return broadcastManager;
    }

    /**
     * 电子营业执照登录
     *
     * @param context：上下文
     */
    public static void businessLogin(final Context context, final String opType,
                                     @NotNull final OnLoginFailedListener onLoginFailedListener) {
        // Same flow as the overload above, but with no progress view, and every reported failure
        // goes to the listener instead of a toast.
        try {
            //获取唯一标识
            SccaAuthApi.fetchBusinessCode(context, new HttpCallBack() {

                @Override
                public void success(JSONObject result) {
                    try {
                        //获取唯一标识
                        String qrid = result.optString("qrid");
                        CacheUtils.addBusinessQrID(qrid, context);
                        //缓存营业执照注册方式
                        CacheUtils.addBusinessType(opType, context);
                        IWXAPI api = WXAPIFactory.createWXAPI(context, SccaAuthConfig.MINI_PROGRAM_WX_APPID);
                        //判断是否安装微信
                        if (!api.isWXAppInstalled()) {
                            LogUtils.debug("微信客户端没有安装");
                            // The listener gets fixed text here, not a resource string as the
                            // toast in the other overload does.
                            onLoginFailedListener.onLoginFailed("微信客户端没有安装");
                            return;
                        }
                        //调用启动指定的微信小程序
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = SccaAuthConfig.MINI_PROGRAM_WX_USERNAME; // 填小程序原始id
                        req.path = SccaAuthConfig.MINI_PROGRAM_WX_AUTH_PATH + "?parm={\"random\":\"" + qrid + "\",\"sysName\":\"" + SccaAuthConfig.MINI_PROGRAM_WX_SYSNAME + "\"}";  //拉起小程序页面的可带参路径

                        req.miniprogramType = SccaAuthConfig.MINI_PROGRAM_TYPE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } catch (Exception e) {
                        // The listener is told before the exception is logged; the launch is
                        // abandoned either way.
                        onLoginFailedListener.onLoginFailed("电子营业执照唯一标识处理异常");
                        LogUtils.warn("电子营业执照唯一标识处理异常!", e);
                    }
                }

                @Override
                public void fail(String message) {
                    // The server's failure message is passed to the listener unchanged.
                    onLoginFailedListener.onLoginFailed(message);
                }
            });
        } catch (Exception e) {
            LogUtils.warn("微信小程序营业执照登录异常!", e);
            onLoginFailedListener.onLoginFailed("营业执照登录异常");
        }
    }

    /**
     * 发送电子营业执照登录请求
     *
     * @param context：上下文
     */
    public static void doBusinessLogin(final Context context) {
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing or empty cached
            // qrid stops before any request.
            String qrID = CacheUtils.getBusinessQrID(context);
            if (TextUtils.isEmpty(qrID)) {
                LogUtils.warn("营业执照登录时没有获取到二维码ID，请检查!");
                SccaAuthSdkUtils.toast("营业执照登录异常，请重试！", context);
                return;
            }
            SccaAuthApi.businessLogin(context, qrID, new HttpCallBack() {
                @Override
                public void success(JSONObject result) {
                    //状态码
                    String status = result.optString("status");
                    // A missing status gives "" from optString; "" or any status not listed
                    // matches no case, and the reply is silently dropped.
                    switch (status) {
                        case "0x0000": {
                            //登录成功，回到个人介绍页
                            LoginCallBack callBack = SccaAuthConfig.loginCallBack;
                            //如果初始化时，登录回调对象不为空
                            if (callBack != null) {
                                // A configured login callback gets the cached login data and no
                                // page is opened; otherwise ActivityManager's logout runs before
                                // OrgProfileActivity starts.
                                callBack.success(CacheUtils.getLoginData(context));
                            } else {
                                ActivityManager.getInstance().logout();
                                SccaAuthSdkUtils.startActivity(context, OrgProfileActivity.class);
                            }
                            break;
                        }
                        // The registration extras come from the reply and are each "" when the
                        // server leaves them out.
                        case "0xB006": {
                            //未注册
                            LogUtils.debug("当前营业执照账户还没有注册，先进入注册界面进行注册");
                            LogUtils.debug("营业执照返回数据:" + result.toString());
                            final String uniscid = result.optString("uniscid");
                            final String entname = result.optString("entname");
                            final String legalName = result.optString("legalName");
                            //弹出框提示用户注册
                            SccaAuthSdkUtils.showDialog(context.getResources().getString(R.string.register_tips_business), "温馨提示", "注册", "取消", new DialogListener() {
                                @Override
                                public void confirm() {
                                    //跳转到注册界面，让用户完善信息
                                    Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                    intent.putExtra("uniscid", uniscid);
                                    intent.putExtra("entname", entname);
                                    intent.putExtra("legalName", legalName);
                                    // qrID is a local that is never reassigned, so the anonymous
                                    // listener can capture it.
                                    intent.putExtra("qrId", qrID);
                                    intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS);
                                    context.startActivity(intent);
                                }
                            }, context);
                        }
                        // This break sits after the closing brace yet still ends the case, so
                        // control does not fall into "0xB009".
                        break;
                        // For this status the server's message is the dialog text, and
                        // registration gets only the qrId and a different opType.
                        case "0xB009": {
                            SccaAuthSdkUtils.showDialog(result.optString("message"), "温馨提示", "立即注册", "取消",
                                    new DialogListener() {
                                        @Override
                                        public void confirm() {
                                            Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                            intent.putExtra("qrId", qrID);
                                            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER);
                                            context.startActivity(intent);
                                        }
                                    }, context);
                            break;
                        }
                    }
                }

                @Override
                public void fail(String message) {
                    SccaAuthSdkUtils.toast(message, context);
                }
            });
        } catch (Exception e) {
            LogUtils.warn("电子营业执照登录失败，", e);
            SccaAuthSdkUtils.toast("营业执照操作失败，请稍后再试", context);
        }
    }

    /**
     * 发送电子营业执照登录请求
     *
     * @param context：上下文
     */
    public static void doBusinessLogin(final Context context, final UIProgressView progressView) {
        // Matches the overload above, but with a progress view around the login request.
        try {
            String qrID = CacheUtils.getBusinessQrID(context);
            //营业执照注册方式
            final String opType = CacheUtils.getBusinessType(context);
            if (TextUtils.isEmpty(qrID)) {
                LogUtils.warn("营业执照登录时没有获取到二维码ID，请检查!");
                SccaAuthSdkUtils.toast("营业执照登录异常，请重试！", context);
                return;
            }
            // The view is shown only after the qrid check passes, so the early return above never
            // leaves it on screen.
            progressView.show();
            SccaAuthApi.businessLogin(context, qrID, new HttpCallBack() {
                @Override
                public void success(JSONObject result) {
                    // Dismissed before the status switch, so it is hidden in every branch,
                    // including unmatched statuses.
                    progressView.dismiss();
                    //状态码
                    String status = result.optString("status");
                    switch (status) {
                        case "0x0000": {
                            //登录成功，回到个人介绍页
                            LoginCallBack callBack = SccaAuthConfig.loginCallBack;
                            //如果初始化时，登录回调对象不为空
                            if (callBack != null) {
                                callBack.success(CacheUtils.getLoginData(context));
                            } else {
                                ActivityManager.getInstance().logout();
                                SccaAuthSdkUtils.startActivity(context, OrgProfileActivity.class);
                            }
                            break;
                        }
                        case "0xB006": {
                            //未注册
                            LogUtils.debug("当前营业执照账户还没有注册，先进入注册界面进行注册");
                            LogUtils.debug("营业执照返回数据:" + result.toString());
                            final String uniscid = result.optString("uniscid");
                            final String entname = result.optString("entname");
                            final String legalName = result.optString("legalName");
                            //弹出框提示用户注册
                            SccaAuthSdkUtils.showDialog(context.getResources().getString(R.string.register_tips_business), "温馨提示", "注册", "取消", new DialogListener() {
                                @Override
                                public void confirm() {
                                    //跳转到注册界面，让用户完善信息
                                    Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                    intent.putExtra("uniscid", uniscid);
                                    intent.putExtra("entname", entname);
                                    intent.putExtra("legalName", legalName);
                                    intent.putExtra("qrId", qrID);
                                    intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS);
                                    context.startActivity(intent);
                                }
                            }, context);
                        }
                        break;
                        case "0xB009": {
                            SccaAuthSdkUtils.showDialog(result.optString("message"), "温馨提示", "立即注册", "取消",
                                    new DialogListener() {
                                        @Override
                                        public void confirm() {
                                            Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                            intent.putExtra("qrId", qrID);
                                            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER);
                                            context.startActivity(intent);
                                        }
                                    }, context);
                            break;
                        }
                    }
                }

                @Override
                public void fail(String message) {
                    // Failure also dismisses the view before the toast.
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(message, context);
                }
            });
        } catch (Exception e) {
            LogUtils.warn("电子营业执照登录失败，", e);
            SccaAuthSdkUtils.toast("营业执照操作失败，请稍后再试", context);
        }
    }

    /**
     * Receives human-readable failure text from the listener-based businessLogin overload in place
     * of toasts.
     */
    public interface OnLoginFailedListener {
        void onLoginFailed(String msg);
    }
}
