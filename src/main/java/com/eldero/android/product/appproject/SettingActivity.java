/*
 * Drives a settings screen. It loads saved switch states and the stored font size into the views,
 * sends every row to one click handler, and reacts to results that arrive later through RxBus
 * events, a Handler and a local broadcast. initView must run before initData and before any click,
 * because it creates the models, the handler and the storage adapter that the other methods use.
 * Enabling push reports back through FontSizeHandler messages. Disabling push, logout, gesture and
 * fingerprint changes come back as RxBus events. The static progressDialog is shared between
 * pushClick, onPushEvent and the handler, which dismiss it when a push call finishes.
 */
package com.eldero.android.product.appproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.complat.widget.dialog.confirm.ConfirmDialogBuilder;
import com.eldero.android.complat.widget.dialog.choice.SingleChoiceDialogBuilder;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.appproject.navigation.CacheCallback;
import com.eldero.android.product.appproject.navigation.CacheManager;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.mine.UseGuideActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.component.versionupdate.VersionUpdate;
import com.eldero.android.product.component.versionupdate.VersionUpdateModel;
import com.eldero.android.product.gesturelock.GestureLockActivity;
import com.eldero.android.product.widget.UpdateVersionView;
import com.eldero.android.weexlib.share.ShareCallback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.umeng.message.PushAgent;
import com.umeng.message.UPushSettingCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.fontsize_l1)
    LinearLayout fontsizeL1;
    @BindView(R.id.push_ll)
    LinearLayout pushLl;
    @BindView(R.id.check_update_ll)
    LinearLayout checkUpdateLl;
    @BindView(R.id.shareapp_l1)
    LinearLayout shareappLl;
    @BindView(R.id.ahoutus_l1)
    LinearLayout ahoutusL1;
    @BindView(R.id.clear_cache_l1)
    LinearLayout clearCacheL1;
    @BindView(R.id.loginout_l1)
    LinearLayout loginout_l1;
    @BindView(R.id.update_version)
    UpdateVersionView updateVersionView;
    @BindView(R.id.check_update_new)
    TextView checkUpdateNew;
    @BindView(R.id.check_version_tv)
    TextView checkVersionTv;
    @BindView(R.id.cache_size_tv)
    TextView cacheSizeTv;
    @BindView(R.id.zhong)
    TextView zhong;
    @BindView(R.id.push_chooseimg)
    ImageView push_bg;
    /**
     * Static and shared across push toggles. pushClick creates it only when the window has focus,
     * so it may be null or left over from an earlier toggle, and every reader checks for null
     * before dismissing it.
     */
    private static JmTipDialog progressDialog;
    /**
     * Mirrors the "issetting_pushopen" preference and is changed only after a push call succeeds.
     * It decides whether the next tap disables or enables push.
     */
    private Boolean pushOpen;
    /**
     * Folder path ending in a slash, set by prepareShareImage. default.png is appended to it when
     * sharing.
     */
    private String sharePath;
    private UserModel userModel;
    private CacheManager cacheModel;
    private VersionUpdateModel versionUpdateModel;
    @BindView(R.id.guide_l1)
    LinearLayout guide_l1;
    @BindView(R.id.ll_fingerprint_unlock)
    LinearLayout ll_fingerprint_unlock;
    @BindView(R.id.greenfinger_ll)
    LinearLayout greenfinger_ll;
    @BindView(R.id.ll_gesture_unlocking)
    LinearLayout ll_gesture_unlocking;
    @BindView(R.id.normal_question_ll)
    LinearLayout normal_question_ll;
    @BindView(R.id.iv_gesture_unlocking)
    ImageView iv_gesture_unlocking;
    @BindView(R.id.iv_fingerprint_unlock)
    ImageView iv_fingerprint_unlock;
    /**
     * fingerprintOpen and gestureOpen mirror "isOpenFingerprint" and "isOpenGesture". The click
     * handlers and the RxBus events keep the field, the icon and the preference in step.
     */
    private Boolean fingerprintOpen;
    private Boolean gestureOpen;

    /**
     * Handles codes 1 and 2 for the push-enable result and code 3 for showing the font size label.
     */
    private FontSizeHandler fontSizeHandler;

    /**
     * Holds the receiver registered in initData. unregisterBroadcastReceiver clears it, so a
     * second unregister does nothing.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set by loadFontSize from the Weex engine. setFontSize writes through it, so loadFontSize
     * must already have run, which initView ensures.
     */
    private IWXStorageAdapter storageAdapter;
    @BindView(R.id.tv_mine_loginout)
    TextView tv_mine_loginout;
    @BindView(R.id.change_phone_number)
    LinearLayout change_phone_number;
    @BindView(R.id.logout_line)
    View logoutLine;
    @BindView(R.id.change_pwd_ll)
    LinearLayout change_pwd_ll;

    @Override
    protected int getContentViewId() {
        return R.layout.product_setting;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {

    }


    private void clearCache() {
        // After clearing, it reloads the size so the label matches the emptied cache, then shows
        // the no_clear toast.
        cacheModel.clearCache(new CacheCallback() {
            @Override
            public void onComplete() {
                refreshCacheSize();
                ToastUtils.showShort(R.string.no_clear);
            }

            @Override
            public void onResult(String output) {

            }
        });
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // The size arrives as a ready display string in onResult and goes straight into the label.
        // onClick treats an empty label as nothing to clear.
        cacheModel.loadCacheSize(new CacheCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String output) {
                cacheSizeTv.setText(output);
            }
        });
    }

    private void submitShareCredits() {
        // Runs after a share completes. Without stored user info no request is sent.
        UserInfoBean info = userModel.getUserInfo();
        if (info != null) {
            Date date = new Date();
            Map<String, String> params = new HashMap<String, String>();
            params.put("account", info.getLoginname());
            params.put("mobile", info.getMobile());
            params.put("name", info.getName());
            params.put("pointtype", "推荐APP");
            // uniquecode and appid come from the same Date, so both carry the same millisecond
            // value within one request.
            params.put("uniquecode", "" + date.getTime());
            params.put("appid", "" + date.getTime());
            SignedApi.request("operationnzjk", "creditsexchange", params,
                    new ResultCallback<String>() {
                        @Override
                        public void onFail(int errorCode, String msg) {
                            ToastUtils.showText(msg);
                        }

                        @Override
                        public void onSuccess(String output) {
                            try {
                                JSONObject object = new JSONObject(output);
                                // Only a response whose success flag is true shows its message,
                                // and a missing flag counts as false. If "message" is absent,
                                // getString throws a JSONException, which is caught and printed,
                                // and nothing is shown.
                                if (object.optBoolean("success", false) == true) {
                                    ToastUtils.showText((object.getString("message")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Subscribed to the "logout" RxBus event, so a logout finished elsewhere also closes this
     * screen.
     */
    private void onLogoutEvent(BusEvent s) throws Exception {
        finish();
    }

    /**
     * 设置推送返回结果
     */
    private void onPushEvent(BusEvent s) throws Exception {
        // Arrives after pushClick disabled push; its callback posts true on success and false on
        // failure.
        if (progressDialog != null) progressDialog.dismiss();
        // The event data must be a Boolean. On false, pushOpen stays true and the switch icon
        // stays on.
        if ((Boolean) s.data) {
            pushOpen = false;
            PreferenceUtils.getInstance().putValue("issetting_pushopen", pushOpen);
            push_bg.setImageResource(R.drawable.checkbox_setting_off);
            ToastUtils.showShort(R.string.setting_pushinfo_close);
        } else {
            ToastUtils.showShort(R.string.setting_pushinfo_close_error);
        }
    }

    private void onGestureEvent(BusEvent s) throws Exception {
        // Runs on the "gesturelock" event. The icon follows whatever the saved preference now
        // holds rather than flipping, so it stays right however many events arrive.
        if (PreferenceUtils.getInstance().readBoolean("isOpenGesture")) {
            gestureOpen = true;
            iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            gestureOpen = false;
            iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_off);
        }
    }

    /**
     * 发送改变字号消息
     */
    private void sendFontSizeMessage(int status, Map result) {
        // Builds a code 3 message holding the chosen value and hands it straight to handleMessage,
        // so the label is set inside this call. The storage result map is not read.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = status;
        fontSizeHandler.handleMessage(msg);
    }

    /**
     * 改变字号
     */
    private void setFontSize(String key, int value) {
        // Stores the value as a string under "font-delta" in Weex storage, then sets the label
        // when the storage callback returns. For example, value 2 is stored as "2" and shows the
        // third label.
        storageAdapter.setItem("font-delta", value + "", result -> sendFontSizeMessage(value, result));
    }

    private void onClearCacheConfirmed(int which, String tag, String extra) {
        // Callback for the confirm button. The which, tag and extra arguments are not used.
        clearCache();
    }

    private void sendFontSizeResult(Map result) {
        Message msg = new Message();
        msg.what = 3;
        // Uses the "data" entry of the storage result. If it is null, the handler parses the text
        // "null", fails, and falls back to 1, which shows the standard label.
        msg.obj = result.get("data");
        fontSizeHandler.handleMessage(msg);
    }

    /**
     * 准备分享放入文件
     */
    private void prepareShareImage() {
        try {
            // The share folder sits under the public Pictures directory. The logo is written as
            // default.png only when that file is missing, then reused on later visits.
            sharePath = PathUtils.getPublicDirPath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.exists(sharePath + "default.png")) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapDecoder.saveToFile(bitmap, sharePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载字号
     */
    private void loadFontSize() {
        // The adapter is fetched here first because setFontSize reuses the same field.
        this.storageAdapter = WXSDKEngine.getIWXStorageAdapter();
        // The stored value is read asynchronously, so the label is set only when this callback
        // runs.
        storageAdapter.getItem("font-delta", result -> sendFontSizeResult(result));
    }

    /**
     * 跳转登录页面
     */
    private void intentLogin() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
    }

    /**
     * 检查应用是否有更新
     */
    private void checkAppUpdate() {
        // Parameters come from VersionUpdateModel. Only the new-version badge is touched here; the
        // full update flow starts from the check_update row.
        SignedApi.request("jmportalnzjk", "versionupdate", versionUpdateModel.buildRequestParams(),
                new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String output) {
                        try {
                            String hasnew = new JSONObject(output).optString("hasnew", "");
                            // hasnew "1" or "2" shows the badge. Any other value, including a
                            // missing field read as "", hides it. A failed request changes
                            // nothing, so the badge keeps its layout visibility.
                            if ("1".equals(hasnew) || "2".equals(hasnew)) {
                                checkUpdateNew.setVisibility(View.VISIBLE);
                            } else {
                                checkUpdateNew.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Relies on userModel created in initView. The divider above logout shows only for a user
        // with a non-empty login name.
        UserInfoBean userInfoBean = userModel.getUserInfo();
        if (userInfoBean != null && !StringUtils.isEmpty(userInfoBean.getLoginname())) {
            logoutLine.setVisibility(View.VISIBLE);
        } else {
            logoutLine.setVisibility(View.GONE);
        }
        // Passing two nulls registers a DefaultBroadcastReceiver for the "INSTANCE_DOWNLOAD"
        // progress action.
        registerBroadcastReceiver(broadcastReceiver, null);
        // compose(bindToLifecycle()) limits each RxBus subscription to this activity's lifecycle.
        RxBus.getInstance().observeMessage("logout").compose(bindToLifecycle()).subscribe(s -> onLogoutEvent(s));
        RxBus.getInstance().observeMessage("push").compose(bindToLifecycle()).subscribe(s -> onPushEvent(s));
        RxBus.getInstance().observeMessage("gesturelock").compose(bindToLifecycle()).subscribe(s -> onGestureEvent(s));
        // Like onGestureEvent, the icon follows the saved "isOpenFingerprint" preference rather
        // than the event data.
        RxBus.getInstance().observeMessage("fingerprint").compose(bindToLifecycle()).subscribe(s -> {
            if (PreferenceUtils.getInstance().readBoolean("isOpenFingerprint")) {
                fingerprintOpen = true;
                iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_on);
            } else {
                fingerprintOpen = false;
                iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_off);
            }
        });

        // Both calls are asynchronous; their callbacks fill the cache size label and the update
        // badge later.
        refreshCacheSize();
        checkAppUpdate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // Models, the handler and the preference-backed flags are built here, before initData and
        // before any click can read them.
        userModel = new UserModel();
        cacheModel = new CacheManager();
        versionUpdateModel = new VersionUpdateModel();
        fontSizeHandler = new FontSizeHandler(this);
        // Missing preferences default to off, so on a first launch all three switches show
        // unchecked.
        pushOpen = PreferenceUtils.getInstance().getBoolean("issetting_pushopen", false);
        fingerprintOpen = PreferenceUtils.getInstance().getBoolean("isOpenFingerprint", false);
        gestureOpen = PreferenceUtils.getInstance().getBoolean("isOpenGesture", false);
        if (pushOpen) {
            push_bg.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            push_bg.setImageResource(R.drawable.checkbox_setting_off);
        }
        if (fingerprintOpen) {
            iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_on);

        } else {
            iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_off);
        }
        if (gestureOpen) {
            iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_off);
        }
        checkVersionTv.setText("当前版本v1.2.9");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        fontsizeL1.setOnClickListener(this);
        pushLl.setOnClickListener(this);
        clearCacheL1.setOnClickListener(this);
        checkUpdateLl.setOnClickListener(this);
        shareappLl.setOnClickListener(this);
        ahoutusL1.setOnClickListener(this);
        guide_l1.setOnClickListener(this);
        greenfinger_ll.setOnClickListener(this);
        normal_question_ll.setOnClickListener(this);
        change_phone_number.setOnClickListener(this);
        ll_fingerprint_unlock.setOnClickListener(this);
        ll_gesture_unlocking.setOnClickListener(this);
        change_pwd_ll.setOnClickListener(this);
        loginout_l1.setOnClickListener(this);
        tv_mine_loginout.setOnClickListener(this);
        // Must run before any click so that storageAdapter exists when the font size dialog calls
        // setFontSize.
        loadFontSize();
        // Writes the share image ahead of time so the share row has a file path to pass to the
        // share SDK.
        prepareShareImage();
    }
    /**
     * android6.0指纹解锁
     **/
    @SuppressLint("MissingPermission")
    public boolean judgePermission() {
        // The checks run in order: permission, hardware, enrolled fingerprints, then a secure lock
        // screen. The first one that fails shows its toast and returns false, and true comes back
        // only when all four pass.
        androidx.core.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(this);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        //没有指纹权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请开启指纹识别权限", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断手机是否支持指纹功能
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(this, "您的手机不支持指纹识别功能", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断 手机是否录入指纹
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(this, "您还未录入指纹", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断手机是否开启锁屏密码
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "请开启开启锁屏密码，并录入指纹后再尝试", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case matches one of the views given this listener in initView.
        switch (v.getId()) {
            case R.id.fontsize_l1:
                // The handler shows label N for value N, in the same order as these six items:
                // value 0 gives the first label and value 5 the last.
                new SingleChoiceDialogBuilder(this)
                        .setItems(new String[]{"小号", "标准", "中号", "大号", "超大", "巨无霸"})
                        .setOnItemClickListener(this::setFontSize).create().show();
                break;
            case R.id.push_ll:
                pushClick();
                break;
            case R.id.check_update_ll:
                // Starts the full update check, tagged with the "about" source.
                new VersionUpdate(this).checkUpdateFrom("about");
                break;
            case R.id.clear_cache_l1:
                // An empty size label means there is nothing to clear, so no dialog is shown.
                if (StringUtils.isEmpty(cacheSizeTv.getText().toString())) {
                    ToastUtils.showShort(R.string.no_clear);
                    return;
                }
                new ConfirmDialogBuilder(this)
                        .setMessage("是否需要清空所有缓存")
                        .setPositiveButton("清空", (int which, String tag, String extra) -> onClearCacheConfirmed(which, tag, extra))
                        .setNegativeButton("取消", (which, tag, extra) -> {
                        }).create().show();
                break;
            case R.id.shareapp_l1:
                OnekeyShare shareApp = new OnekeyShare();
                shareApp.setTitle(getString(R.string.sahreapp_title));
                shareApp.setTitleUrl("");
                shareApp.setText(getString(R.string.sahreapp_text));
                shareApp.setImagePath(sharePath + "default.png");//确保SDcard下面存在此张图片
                shareApp.setUrl("");
                // Only onComplete is overridden. A completed share triggers the credits request,
                // and other outcomes do nothing here.
                shareApp.setCallback(new ShareCallback() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        submitShareCredits();
                    }
                });
                // 启动分享GUI
                shareApp.setSilent(false);
                shareApp.show(this);
                break;
            case R.id.ahoutus_l1:
                AboutUsActivity.intent(this);
                break;
            case R.id.guide_l1:
                UseGuideActivity.intent(this);
                break;
            case R.id.loginout_l1:
                // Account type "USER" takes the personal logout flow; any other type takes the
                // organization flow.
                if (CacheUtils.getAccountType(this).equals("USER")) {
                    SccaAuthSdkUtils.startPersonLogout(this);
                } else {
                    SccaAuthSdkUtils.startOrgLogout(this);
                }
                break;
            case R.id.greenfinger_ll:
                WebviewActivity.intentActivity(this, "https://h5.app.example/webapp/html5/guide/index.html#/view", "新手指南", "", "");
                break;
            case R.id.normal_question_ll:
                WebviewActivity.intentActivity(this, "https://h5.app.example/webapp/html5/faq/index.html", "常见问题", "", "");
                break;
            case R.id.ll_fingerprint_unlock:
                // Both lock switches need a logged-in account. Otherwise the login screen opens
                // and nothing changes.
                if (AccountLoader.isLoggedIn(getApplicationContext())) {
                    if (fingerprintOpen) {
                        // Turning the switch off needs no checks; it just writes false.
                        fingerprintOpen = false;
                        iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_off);
                        PreferenceUtils.getInstance().putBoolean("isOpenFingerprint", false);
                    } else {
                        // The fingerprint check below runs only on API 23 and later. Older systems
                        // get a toast and the switch stays off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The switch turns on only if judgePermission passes. Otherwise its
                            // toast explains why and the switch stays off.
                            boolean b = judgePermission();
                            if (b) {
                                fingerprintOpen = true;
                                iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_on);
                                PreferenceUtils.getInstance().putBoolean("isOpenFingerprint", true);
                                Toast.makeText(this, "当前手机已录入指纹", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "当前手机不支持指纹识别", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    intentLogin();
                }
                break;
            case R.id.ll_gesture_unlocking:
                if (AccountLoader.isLoggedIn(getApplicationContext())) {
                    if (gestureOpen) {
                        // Turning gesture lock off also blanks the saved gesture password.
                        gestureOpen = false;
                        iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_off);
                        PreferenceUtils.getInstance().putBoolean("isOpenGesture", false);
                        PreferenceUtils.getInstance().putString("gesture_password", "");
                    } else {
                        // The field and icon stay off here. onGestureEvent sets them from the
                        // preference once the "gesturelock" event arrives.
                        Intent intent = new Intent(this, GestureLockActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intentLogin();
                }

                break;
            case R.id.tv_mine_loginout:
                SccaAuthSdkUtils.showConfirmDialog("确定要登出么", new DialogListener() {
                    @Override
                    public void confirm() {
                        // The login info is cleared before either branch runs.
                        SccaAuthSdkUtils.clearLoginInfo(SettingActivity.this);
                        LogoutCallBack logoutCallBack = SccaAuthConfig.logoutCallBack;
                        // With a registered logout callback, the screen closes and both lock
                        // preferences are turned off. Without one, the login screen opens and the
                        // lock preferences are kept.
                        if (logoutCallBack != null) {
                            logoutCallBack.success();
                            SettingActivity.this.finish();
                            PreferenceUtils.getInstance().putBoolean("isOpenFingerprint", false);
                            PreferenceUtils.getInstance().putBoolean("isOpenGesture", false);
                        } else {
                            SccaAuthSdkUtils.startActivity(SettingActivity.this, LoginActivity.class);
                        }
                    }
                }, this);
                break;
            case R.id.change_pwd_ll:
                // Opens phone validation with no login check, unlike the phone-change row.
                Intent intent = new Intent(this, PhoneValidateActivity.class);
                startActivity(intent);
                break;
            case R.id.change_phone_number:
                if (AccountLoader.isLoggedIn(this)) {
                    // Same split as logout: "USER" accounts use the personal flow and other types
                    // the organization flow.
                    if (CacheUtils.getAccountType(this).equals("USER")) {
                        SccaAuthSdkUtils.startPersonChangePhone(this);
                    } else {
                        SccaAuthSdkUtils.startOrgChangePhone(this);
                    }
                } else {
                    intentLogin();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed after the parent teardown. The RxBus subscriptions end through
        // bindToLifecycle.
        unregisterBroadcastReceiver();
    }

    private static class FontSizeHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the activity alive.
         */
        private WeakReference<SettingActivity> activityRef;

        private FontSizeHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 means push was enabled. The icon and toast appear only if a progress dialog
            // exists; the flag and preference were already saved in the enable callback.
            if (msg.what == 1) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    activityRef.get().push_bg.setImageResource(R.drawable.checkbox_setting_on);
                    ToastUtils.showShort(R.string.setting_pushinfo_open);
                }
            } else if (msg.what == 2) {
                // Code 2 means enabling failed. Only the dialog is dismissed, and the push flag
                // and icon stay off.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == 3) {
                // The default 1 is the standard size. A null or non-numeric obj, such as "abc",
                // fails to parse and keeps 1, so the standard label shows.
                int fontSize = 1;
                try {
                    fontSize = Integer.parseInt(msg.obj + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Values outside 0 to 5 match no case and leave the label unchanged.
                switch (fontSize) {
                    case 0:
                        activityRef.get().zhong.setText("小号");
                        break;
                    case 1:
                        activityRef.get().zhong.setText("标准");
                        break;
                    case 2:
                        activityRef.get().zhong.setText("中号");
                        break;
                    case 3:
                        activityRef.get().zhong.setText("大号");
                        break;
                    case 4:
                        activityRef.get().zhong.setText("超大");
                        break;
                    case 5:
                        activityRef.get().zhong.setText("巨无霸");
                        break;
                }
            }
        }
    }

    /**
     * 推送开关
     */
    public void pushClick() {
        // Shows a loading dialog only when the window has focus, then calls PushAgent. Results
        // take two routes: disabling posts a "push" RxBus event, while enabling sends handler
        // codes.
        if (pushOpen) {
            if (hasWindowFocus()) {
                progressDialog = new JmTipDialog.Builder(this)
                        .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                        .setTipWord(getString(R.string.please_wait))
                        .create();
                progressDialog.show();
            }
            PushAgent.getInstance(this).disable(new UPushSettingCallback() {
                @Override
                public void onSuccess() {
                    // onPushEvent receives this and changes pushOpen only on true.
                    RxBus.getInstance().postData("push", true);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    RxBus.getInstance().postData("push", false);
                }
            });
        } else {
            if (hasWindowFocus()) {
                progressDialog = new JmTipDialog.Builder(this)
                        .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                        .setTipWord(getString(R.string.please_wait))
                        .create();
                progressDialog.show();
            }
            PushAgent.getInstance(this).enable(new UPushSettingCallback() {
                @Override
                public void onSuccess() {
                    // The flag and preference are written in the callback, before the code 1
                    // message updates the icon.
                    pushOpen = true;
                    PreferenceUtils.getInstance().putValue("issetting_pushopen", pushOpen);
                    // sendEmptyMessage queues the code on the looper the handler was built with,
                    // instead of running the UI work inside this callback.
                    fontSizeHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    fontSizeHandler.sendEmptyMessage(2);
                }
            });
        }
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // A null receiver means the default download-progress receiver, and a null filter gets a
        // new one. "INSTANCE_DOWNLOAD" is added even to a filter passed in.
        this.broadcastReceiver = receiver == null ? new DefaultBroadcastReceiver() : receiver;
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction("INSTANCE_DOWNLOAD");
        // Local broadcasts reach only receivers inside this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.broadcastReceiver, intentFilter);
    }

    public void unregisterBroadcastReceiver() {
        // The null check makes repeated calls harmless.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * 默认的广播接收器,接收apk下载进度
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                // A missing "finsh" extra counts as true, which hides the view. Only an explicit
                // false shows the "progress" text.
                String number = intent.getStringExtra("progress");
                boolean finish = intent.getBooleanExtra("finsh", true);
                if (finish) {
                    updateVersionView.setVisibility(View.GONE);
                } else {
                    updateVersionView.setVisibility(View.VISIBLE);
                    updateVersionView.setText(number);
                }
            }
        }
    }
}
