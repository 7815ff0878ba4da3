/*
 * Runs the launch screen: a consent dialog on first run, then a location permission request, then
 * a four-second countdown with a skip button, and finally a choice of the next screen. Consent
 * progress is kept in preferences ("isPrivacy" and "manifest"), so later launches skip the
 * dialogs. Once consent exists, startSplashFlow asks the presenter for splash data, wires the
 * download button and starts the location step, which also starts the countdown. The countdown's
 * end, the skip button and the picture link all lead to loadChannelAndEnter, whose network
 * callback sets isIntent and calls jumpToNextPage, which starts the next activity and finishes
 * this one.
 */
package com.eldero.android.product.component.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.JLog;
import com.eldero.android.complat.utils.LocationHelper;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.MessageDialog;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.MaintainActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.common.EmulatorChecker;
import com.eldero.android.product.common.PushHelper;
import com.eldero.android.product.common.SignatureUtils;
import com.eldero.android.product.component.channel.ChannelModel;
import com.eldero.android.product.component.mine.adapter.MineUserAdapter;
import com.eldero.android.product.finger.FingerActivity;
import com.eldero.android.product.gesturelock.GestureLockActivity;
import com.eldero.android.product.widget.RoundProgressBar;
import com.eldero.android.product.widget.PromptDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.utils.UMUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示一个引导页面
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {
    @BindView(R.id.splash_jump_rl)
    RelativeLayout jumpRl;
    @BindView(R.id.splash_round_pb)
    RoundProgressBar mRoundProgressBar;

    /**
     * Created when the countdown begins and cancelled on skip, in onStop and in onDestroy, so a
     * cancelled timer never reaches onFinish and never starts a second navigation.
     */
    private MyCount myCount;
    @BindView(R.id.splash_bg_iv)
    ImageView bgIv;
    @BindView(R.id.splash_title_tv)
    TextView titleTv;
    @BindView(R.id.splash_download_iv)
    ImageView downloadIv;
    /**
     * Filled from the first splash picture's link; while it is empty, taps on the picture link do
     * nothing.
     */
    private String linkUrl = "";
    private RxPermissions rxPermissions;
    /**
     * Created in startLocation and read by MyHandler, which stops it after a fix or a timeout.
     */
    private LocationHelper getLocationUtil;
    /**
     * Public static, so the place names MyHandler stores here outlive this activity; each stays ""
     * until a location result arrives.
     */
    public static String province = "";
    public static String city = "";
    public static String district = "";
    private int fingerCount = 0;
    /**
     * Holds the "isPrivacy" value read when the dialog decision was made; agreeing does not change
     * it, so onStop still treats that launch as the first one.
     */
    private boolean isFirstPrivacy;
    public static boolean statson = true;
    /**
     * True when the channel response reports a state other than normal; jumpToNextPage then routes
     * to MaintainActivity.
     */
    public boolean isIntent = false;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @SuppressLint("CheckResult")
    private void showPrivacyDialog() {
        // Defaults to true, so a fresh install shows the dialog; only onPermissionDialogConfirmed
        // stores false.
        isFirstPrivacy = PreferenceUtils.getInstance().getBoolean("isPrivacy",true);
        if (isFirstPrivacy){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null);
            TextView tv_message = layout.findViewById(R.id.tv_message);
            // 设置为textview的超文本链接属性
            tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder textSpanned = new SpannableStringBuilder();
            textSpanned.append("我们非常重视您的个人信息和隐私保护，并采取了有效的必要措施对您的信息进行了保护，为了更好地保障您的个人权益，请您在使用示例政务前，务必审慎阅读");
            SpannableString contractSpan = new SpannableString("《用户服务协议》");
            // The span covers offsets 0 to 8, which is all eight characters of the bracketed
            // title, so the whole title is clickable.
            contractSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebviewActivity.intentActivity(SplashActivity.this, "https://h5.app.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/yhfwxy/index.html", "用户服务协议", "", "");
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.agree_text));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpanned.append(contractSpan);
            textSpanned.append("及");
            SpannableString phoneSpan = new SpannableString("《用户隐私政策》");
            phoneSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebviewActivity.intentActivity(SplashActivity.this, "https://h5.app.example/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/yszc/index.html", "用户隐私政策", "", "");
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.agree_text));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpanned.append(phoneSpan);
            textSpanned.append("内的所有条款。尤其是：我们对您的个人信息的收集、保存、使用，以及您的用户权利等。您点击“同意”即表示您已经阅读完毕并同意以上协议和政策的全部内容。");

            tv_message.setText(textSpanned);
            builder.setView(layout);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            // Because the dialog is made non-cancelable, neither the back key nor an outside tap
            // dismisses it, and the user has to pick agree or disagree.
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            // The 300 dp width is converted to pixels and applied once the dialog has been shown
            // and its window exists.
            window.setLayout(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_agree = layout.findViewById(R.id.tv_agree);
            TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAgreeClicked(dialog, v);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDisagreeClicked(dialog, v);
                }
            });
        }else {
            // Consent was given on an earlier launch, so the SDKs are set up and the flow starts
            // without any dialog.
            initSdks();
            startSplashFlow();
        }
    }

    private void loadSplashData() {
        // The presenter answers through showSplash.
        presenter.requestSplash();
    }

    private void initSdks(){
        //初始化日志工具
        new JLog.Builder().setGlobalTag("ryb");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 全局捕获RxJava未处理的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Printing the error keeps RxJava from passing undeliverable errors to the
                // thread's uncaught handler, which would end the process.
                throwable.printStackTrace();
            }
        });

        // 初始化友盟 预初始化 初始化推送服务
        PushHelper.preInit(this);
        // Pre-initialization runs on this thread; the full push setup runs on a new thread, and
        // only in the app's main process.
        if (UMUtils.isMainProgress(this)) {
            new Thread(new Runnable() {
                @Override
                public void run(){
                    PushHelper.initPush(SplashActivity.this);
                }
            }).start();
        }

    }

    @SuppressLint("CheckResult")
    private void startSplashFlow() {
        // The local picture is shown first, then the download button is wired, then location
        // starts, which in turn starts the countdown.
        presenter.showLocalSplash();
        downloadIvOnClick();
        startLocation();
    }

    /**
     * Drives the skip button's progress ring and holds the activity through a weak reference, so a
     * pending timer does not keep a closed activity alive. With 4000 ms and 40 ms ticks it fires
     * about 100 ticks, each adding 1 to the progress; onFinish sets 100 and continues to the next
     * page.
     */
    private static class MyCount extends CountDownTimer {
        private WeakReference<SplashActivity> mActivity;
        private int progress = 0;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity splashActivity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(splashActivity);
        }

        @Override
        public void onFinish() {
            // If the activity has already been collected, the timer ends without doing anything.
            if (mActivity.get() != null) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().loadChannelAndEnter();
            }
        }

        @Override
        public void onTick(long arg0) {
            if (mActivity.get() != null) {
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }
    }


    @Override
    protected void initView() {
        StatusBarUtils.setLightStatusBar(SplashActivity.this,false);
        // Created here because both the location request and the download button rely on it later
        // in the flow.
        rxPermissions = new RxPermissions(this);
        // Kept hidden until a countdown starts, so the screen cannot be skipped during the consent
        // dialogs.
        jumpRl.setVisibility(View.GONE);
        showPrivacyDialog();
    }

    @Override
    protected void initData() {
        // The signing certificate fingerprint must match this constant; otherwise a toast is shown
        // and the activity finishes after 2000 ms.
        if (!SignatureUtils.isSignatureValid("61:98:63:C9:6D:08:C2:A9:60:FD:09:B5:A0:EF:EF:CF:8B:F3:2D:C2")) {
            ToastUtils.showShort("非法应用，两秒后退出！");
            new Handler().postDelayed(this::finish,2000);
        }else if (CheckRootPathSU()){
            ToastUtils.showShort("root设备，两秒后退出！");
            new Handler().postDelayed(this::finish,2000);
        }else if ((EmulatorChecker.isEmulatorByBuild() || EmulatorChecker.isEmulatorByHardware() || EmulatorChecker.isEmulatorByFiles())){
            new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前运行环境为模拟器")
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .show();
        }

    }

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    public void showLocalPic(String path) {
        // A non-empty path is decoded into the background image; a null or empty path falls back
        // to the default window background.
        if (path != null && !"".equals(path)) {
            Bitmap bitmap = MineUserAdapter.loadBitmap(path);
            bgIv.setImageBitmap(bitmap);
        }else{
            getWindow().setBackgroundDrawableResource(R.drawable.splash_defuale_image);
        }
    }


    @Override
    public void showEmptyView() {

    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv,"图片已保存",  Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv,"图片保存失败",  Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showSplash(SplashEntity entity) {
        // Uses only the first picture, so the list must hold at least one entry.
        PicsBean picsBean = entity.getPics().get(0);
        linkUrl = picsBean.getLink();
        // The caption is set and faded in from alpha 0 to 1 over 500 ms only when the text is
        // non-empty.
        if (picsBean.getText() != null && !"".equals(picsBean.getText())){
            titleTv.setText(picsBean.getText());
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            animationSet.addAnimation(alphaAnimation);
            titleTv.startAnimation(animationSet);
        }
    }

    @Override
    public void toastMessage(String msg) {

    }

    public void jumpRlOnClick(View v){
        if (myCount != null) {
            // Cancelling first stops the timer's onFinish from calling loadChannelAndEnter a
            // second time.
            myCount.cancel();
        }
        loadChannelAndEnter();
    }

    public void gotolinkOnClick(View v){
        // Starts the channel request, whose callback later opens the next page and finishes this
        // one, and then opens the link in a web view.
        if (linkUrl != null && !"".equals(linkUrl)) {
            loadChannelAndEnter();
            WebviewActivity.intentActivity(SplashActivity.this, linkUrl, "", "", "0");
        }
    }

    @SuppressLint("CheckResult")
    public void downloadIvOnClick() {
        // Subscribed once from startSplashFlow. Taps are dropped until destruction, only the first
        // tap in each 500 ms window passes, and each passing tap checks the storage permission
        // before reaching onStoragePermissionResult.
        RxView.clicks(downloadIv)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(this::onStoragePermissionResult);
    }

    private void loadChannelAndEnter(){
        // Asks the server for the channel state. A failure or malformed JSON clears isIntent, and
        // every outcome ends in jumpToNextPage.
        SignedApi.request("YOUR_APP_CODE", "catescol", new ChannelModel().buildRequest("bdf135c56e9e478c84cd3e6d6d7ece8c"), new ResultCallback<String>() {
            @Override
            public void onFail(int code, String msg) {
                isIntent = false;
                jumpToNextPage();
            }
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray resource = jsonObject.optJSONArray("resource");
                    // A missing or empty "resource" array leaves isIntent at its current value,
                    // which starts as false.
                    if (resource != null && resource.length() > 0) {
                        JSONObject object = resource.getJSONObject(0);
                        if (!StringUtils.isEmpty(object.optString("spec", ""))){
                            // For example, a spec of "正常" gives false, while any other non-empty
                            // spec gives true and leads to MaintainActivity.
                            isIntent = !object.optString("spec", "").equals("正常");
                        }else {
                            isIntent = false;
                        }
                    }
                    jumpToNextPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                    isIntent = false;
                    jumpToNextPage();
                }
            }
        });

    }

    private void jumpToNextPage() {
        // The help guide is shown only while "isFirst" is true and the server reports no
        // maintenance; it replaces the other routes.
        if (PreferenceUtils.getInstance().getBoolean("isFirst", true) && !isIntent) { HelpGuideActivity.intent(this); finish(); return; }
        boolean isOpen = PreferenceUtils.getInstance().getBoolean("isOpenFingerprint",false);
        boolean isOpenGesture = PreferenceUtils.getInstance().getBoolean("isOpenGesture",false);
        // A logged-in user goes, in priority order, to maintenance, then the fingerprint check,
        // then the gesture lock, then the main screen. A guest goes to maintenance or to the main
        // screen.
        if (AccountLoader.isLoggedIn(this)) {
            if (isIntent) {
                startActivity(new Intent(this, MaintainActivity.class));
            }else if (isOpen){
                startActivity(new Intent(this, FingerActivity.class));
            }else if (isOpenGesture) {
                startActivity(new Intent(this, GestureLockActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            if (isIntent){
                startActivity(new Intent(this, MaintainActivity.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Finishing keeps the back key from returning to the splash screen.
        finish();
    }


    /**
     * Static with a weak reference, so messages still queued after the activity closes do not keep
     * it alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mActivity;

        MyHandler(SplashActivity splashActivity) {
            mActivity = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 定位完成
                case LocationHelper.MSG_LOCATION:
                    // Location is stopped after the first fix, so each started request delivers
                    // one result.
                    if (mActivity.get()!=null){
                        if(null!=mActivity.get().getLocationUtil) {
                            mActivity.get().getLocationUtil.stopLocation();
                        }
                    }
                    Bundle bundle = msg.getData();
                    // Missing keys become "", and the static fields are updated even if the
                    // activity has already gone.
                    province = bundle.getString("province", "");
                    city= bundle.getString("city", "");
                    district= bundle.getString("district", "");
                    //位置信息上报
                    if (mActivity.get() != null) {
                        // The place is reported only while the activity still exists.
                        mActivity.get().presenter.reportDataCollect(province, city);
                    }
                    break;
                // 定位超时
                case LocationHelper.MSG_TIMEOUT:
                    if (mActivity.get()!=null){
                        if(null!=mActivity.get().getLocationUtil){
                            mActivity.get().getLocationUtil.stopLocation();
                        }
                    }
                    // The toast is shown even when the activity has already been collected.
                    ToastUtils.showShort("定位超时");
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("CheckResult")
    public void startLocation() {
        // The helper is created on every path, but only onLocationPermissionResult starts it, and
        // only when permission is granted.
        getLocationUtil = new LocationHelper(new MyHandler(SplashActivity.this));
        // "manifest" stays true until the first location request has completed; later launches go
        // straight to the countdown without starting location.
        if(PreferenceUtils.getInstance().getBoolean("manifest",true)){
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(this::onLocationPermissionResult);
        }else{
            PreferenceUtils.getInstance().put("manifest",false);
            jumpRl.setVisibility(View.VISIBLE);
            // 4000 ms in 40 ms steps gives about 100 progress ticks, matching the ring's 0 to 100
            // range.
            myCount = new MyCount(4000, 40, this);
            myCount.start();
            loadSplashData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from running, and with it a navigation from an activity that
        // is being destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        if (getLocationUtil != null) {
            getLocationUtil.release();
        }
        // Dropping the image view lets its bitmap be freed along with the view.
        bgIv = null;
    }


    /**
     * 检测手机是否拥有root权限
     *
     * @return true 拥有root权限，false不拥有root权限
     */
    public static boolean CheckRootPathSU() {
        // Returns true as soon as any of these five directories contains an su file, so
        // /system/xbin/su alone is enough.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An error while checking is logged and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        JLog.log("===onSaveInstanceState===");

    }

    @Override
    protected void onStop() {
        super.onStop();
        JLog.log("===onStop===");
        // Cancelling prevents the countdown from navigating while the screen is not visible.
        if (myCount != null) {
            myCount.cancel();
        }
        // On a launch where consent already existed, leaving the screen closes it after 500 ms.
        if(!isFirstPrivacy){
            new Handler().postDelayed(this::finish, 500);
        }
    }
    private void onAgreeClicked(AlertDialog dialog, View view) {
        // Agreeing stores nothing yet; consent is saved only once the permission notice is
        // confirmed.
        dialog.dismiss();
        showPermissionDialog();
    }

    private void onDisagreeClicked(AlertDialog dialog, View view) {
        // Keeps the flag true, so the consent dialog appears again on the next launch.
        PreferenceUtils.getInstance().put("isPrivacy", true);
        dialog.dismiss();
        finish();
    }

    private void onLocationPermissionResult(Boolean granted) throws Exception {
        // Location starts only when permission is granted, but the countdown and the splash
        // request start in either case.
        if (granted) {
            getLocationUtil.startLocation();
        }
        PreferenceUtils.getInstance().put("manifest",false);
        jumpRl.setVisibility(View.VISIBLE);
        myCount = new MyCount(4000, 40, this);
        myCount.start();
        loadSplashData();

    }

    private void showPermissionDialog() {
        new PromptDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("欢迎使用示例政务APP，为了给您提供最佳的使用体验，" +
                        "我们将在您点击【我知道了】后向系统申请以下使用权限：\n" +
                        "（1）定位权限：用于站点选择、应用推荐以及地图导航。"
                )
                .setPositiveButton("我知道了", this::onPermissionDialogConfirmed)
                .create()
                .show();
    }

    private void onPermissionDialogConfirmed(int which, String text, String code) {
        // Consent is stored before setup, so the next launch skips both dialogs and goes straight
        // to initSdks and startSplashFlow.
        PreferenceUtils.getInstance().put("isPrivacy", false);
        initSdks();
        startSplashFlow();
    }

    private void onStoragePermissionResult(Boolean granted) throws Exception {
        // Reached only for taps that passed the throttle; a denial shows a hint instead of saving
        // the picture.
        if (granted) {
            presenter.handleDownloadResult();
        } else {
            ToastUtils.showShort("您没有授权，请在设置中打开授权");
        }
    }
}
