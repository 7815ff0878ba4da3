/*
 * Hosts an in-app web page. It builds the start address from the intent's "url" extra, or a
 * default, and appends a login token and SDK identification parameters unless they are already
 * present. It then loads the page with JavaScript enabled and a bridge object exposed under the
 * name "SccaAuth". Each load starts a 15-second timer that treats the page as failed if progress
 * has not reached 100; reaching 100 cancels the timer. While a Wi-Fi proxy is detected, some
 * requests get a substitute body carrying SccaAuthConfig.FORBID_PROXY_MSG instead of the real
 * response. Activity results and the permission callback go to the bridge object, so
 * webViewSetting must have run before they arrive.
 */
package cn.com.torromex.sccaauthsdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.HttpUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import com.aries.ui.widget.progress.UIProgressView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

public class H5WebView extends BaseActivity {
    private Context mContext;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mWebUrl;
    /**
     * Intent extra keys read in init. When ISFULLSCREEN is absent it is taken as true.
     */
    public static String URL = "url";
    public static String ISFULLSCREEN = "isFullScreen";//是否全屏
    private UIProgressView mUIProgressView;
    /**
     * In milliseconds, passed to Observable.timer in startTask.
     */
    private final int mTimeOut = 15 * 1000;//15秒超时
    /**
     * Holds the pending load-timeout timer. endTask disposes it, and onDestroy calls endTask.
     */
    private Disposable mDispose;
    /**
     * Holds the one-second close timer started in onRestart.
     */
    private Disposable mRestartDispose;
    private H5WebViewScriptInterface mH5Interface;
    private boolean isFullScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Assigning the flags field replaces every existing window flag with FLAG_NOT_TOUCH_MODAL
        // instead of adding it.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        setContentView(R.layout.scca_h5_webview);
        // This runs before init, while isFullScreen still has its default false. If the device is
        // offline at creation, OnWebError therefore takes the finish-and-toast branch rather than
        // touching the not-yet-found WebView.
        checkNetwork();

        init(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the address and reruns initView, which applies the settings,
        // bridge and clients again and reloads.
        init(intent);
    }

    private void init(Intent intent) {
        mWebUrl = intent.getStringExtra(URL);
        if (TextUtils.isEmpty(mWebUrl)) {
            mWebUrl = "https://www.certauth.example";//默认地址
        }

        addJwtToken();
        addParams();

        // The regex replaces the token value, up to the next '&', with *** so the token is not
        // written to the log.
        LogUtils.debug("打开的地址:" + mWebUrl.replaceAll("jwtToken=[^&]*", "jwtToken=***"));

        titleText.setText("加载中...");
        initView();

        // Only an explicit false calls setFullScreen, which hides the root view and shows a
        // loading dialog. Otherwise the page stays in full-screen mode.
        isFullScreen = intent.getBooleanExtra(ISFULLSCREEN, true);
        if (!isFullScreen) {
            setFullScreen(isFullScreen);
        }
    }

    public void addJwtToken() {
        String jwtToken = "";
        try {
            // Any exception, such as having no cached login info, leaves the token empty, so
            // "jwtToken=" is still appended with no value.
            jwtToken = CacheUtils.getOrgLoginUserInfo(this).getJwtToken();
        } catch (Exception ignored) {
         }

        // This is a substring test anywhere in the address, so an existing token parameter is
        // never duplicated or overwritten.
        if (!mWebUrl.contains("jwtToken=")) {
            if (mWebUrl.contains("?")) {
                mWebUrl = mWebUrl + "&jwtToken=" + jwtToken;
            } else {
                mWebUrl = mWebUrl + "?jwtToken=" + jwtToken;
            }
        }
    }

    public void addParams() {
        // Each parameter is checked and appended on its own. Once the first one adds '?', every
        // later append uses '&'.
        if (!mWebUrl.contains("appId=")) {
            if (mWebUrl.contains("?")) {
                mWebUrl = mWebUrl + "&appId=" + SccaAuthConfig.APP_ID;
            } else {
                mWebUrl = mWebUrl + "?appId=" + SccaAuthConfig.APP_ID;
            }
        }

        if (!mWebUrl.contains("sdkClientVersion=")) {
            if (mWebUrl.contains("?")) {
                mWebUrl = mWebUrl + "&sdkClientVersion=" + SccaAuthConfig.SDK_CLIENT_VERSION;
            } else {
                mWebUrl = mWebUrl + "?sdkClientVersion=" + SccaAuthConfig.SDK_CLIENT_VERSION;
            }
        }

        if (!mWebUrl.contains("sdkVersion=")) {
            if (mWebUrl.contains("?")) {
                mWebUrl = mWebUrl + "&sdkVersion=" + SccaAuthConfig.SDK_VERSION;
            } else {
                mWebUrl = mWebUrl + "?sdkVersion=" + SccaAuthConfig.SDK_VERSION;
            }
        }
    }

    private void initView() {

        mProgressBar = findViewById(R.id.processBar);
        mWebView = findViewById(R.id.webView);
        webViewSetting();

        // The load goes through loadUrl so the timeout timer is started along with it.
        loadUrl(mWebUrl);
    }

    private void setUrlTitle(String title) {
        titleText.setText(title);
    }

    private void loadUrl(String url) {
        // The timer starts before the load is requested.
        startTask();
        LogUtils.debug("加载地址:" + url.replaceAll("jwtToken=[^&]*", "jwtToken=***"));
        mWebView.loadUrl(url);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.debug("访问网页进度条" + newProgress);
                mProgressBar.setProgress(newProgress);
                // Nothing here makes the bar visible again, so later loads in this activity show
                // no bar.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }

                // Full progress cancels the timeout, so the timer's progress check never fires for
                // a finished load.
                if (newProgress == 100) {
                    endTask();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtils.debug("设置标题:" + title);
                // The page title replaces the "加载中..." placeholder set in init.
                setUrlTitle(title);
            }
        });
    }

    @Override
    public void backAction() {
        _doBack();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting() {
        WebSettings setting = mWebView.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        setting.setSupportZoom(false);//是否支持缩放
        setting.setDisplayZoomControls(false);

        // LOAD_NO_CACHE makes every load fetch from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webView中缓存
        setting.setLoadsImagesAutomatically(true);
        setting.setDefaultTextEncodingName("utf-8");//设置编码

        LogUtils.debug("设置脚本");
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);


        mH5Interface = new H5WebViewScriptInterface(this, mWebView);
        // The bridge object becomes window.SccaAuth in page scripts. With JavaScript enabled, the
        // page can call its @JavascriptInterface methods.
        mWebView.addJavascriptInterface(mH5Interface, "SccaAuth");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This fires for errors on any resource, not only the main page, and each one runs
                // OnWebError.
                OnWebError();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Uri uri = request.getUrl();
                // HTTP errors count only when the request's address is exactly the built start
                // address. Sub-resources and redirected addresses are ignored.
                if (!mWebUrl.equals(uri.toString())) {
                    return;
                }
                int code = errorResponse.getStatusCode();
                OnHttpWebError(code);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest request) {
                
                int change = 0;
                String message = "";
                String type = "";

                try {
                    String path = request.getUrl().getPath();

                    String fileName = "";

                    if (path != null && path.indexOf("/") > -1) {

                        if (path.indexOf("/") > -1) {
                            // The file name is the last path segment, so "/api/login.jsp" gives
                            // "login.jsp".
                            fileName = path.substring(path.lastIndexOf("/") + 1);
                        } else {
                            fileName = path;
                        }

                        // Paths containing "captcha" are never replaced.
                        if (path.indexOf("captcha") == -1) {
                            if (fileName.endsWith(".jsp")) {
                                //.jsp页面请求返回禁止代理的提示页面
                                change = 1;
                                type = "text/html";
                                message = "<html>\n" +
                                        "<title>" + SccaAuthConfig.FORBID_PROXY_MSG + "</title>\n" +
                                        "<body>\n" + SccaAuthConfig.FORBID_PROXY_MSG + "</body>\n" +
                                        "<html>";

                            } else if (fileName.indexOf(".") != -1) {

                            } else {
                                // Names with no dot, such as "info" from "/api/user/info", are
                                // answered with a JSON body with status 0x0009.
                                change = 1;
                                type = "text/json";
                                message = "{\n" +
                                        "  \"status\": \"0x0009\",\n" +
                                        "  \"message\": \"" + SccaAuthConfig.FORBID_PROXY_MSG + "\"\n" +
                                        "}";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A substitute body is returned only when a replacement was prepared and
                // HttpUtils.isWifiProxy reports a proxy. Otherwise the request proceeds normally.
                if (change == 1 && HttpUtils.isWifiProxy(mContext)) {
                    try {
                        //使用WebResourceResponse返回错误提示
                        return new WebResourceResponse(type, "UTF-8", new ByteArrayInputStream(
                                message.getBytes("utf-8")));
                    } catch (Exception ee) {
                        // getBytes with a named charset declares a checked exception, which is
                        // rethrown unchecked here.
                        throw new RuntimeException(ee);
                    }
                }

                return super.shouldInterceptRequest(webView, request);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down back press is consumed. Key-up and other keys return false and
                // keep their default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.debug("当前Key:" + keyCode);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            //返回
                            _doBack();
                            return true;
                        default:
                            break;
                    }

                }
                return false;
            }
        });
    }

    /**
     * In full-screen mode, the web view and bar are hidden and the activity stays open. In
     * non-full-screen mode, it closes with a toast.
     */
    private void OnWebError() {
        dissLoading();
        if (isFullScreen) {
            mWebView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            this.finish();
            toast("服务器连接失败，请检查网络或稍后重试");
        }
    }

    private void OnHttpWebError(int code) {
        dissLoading();
        // Status codes below 400 only dismiss the loading dialog.
        if (code >= 400) {
            endTask();
            this.finish();
            toast(String.format("页面加载错误，错误码:%s，请稍后重试", code));
        }
    }

    private void _doBack() {
        // Back steps through WebView history first and closes the activity only when there is none
        // left.
        if (mWebView.canGoBack()) {
            LogUtils.debug("当前网页可以后退");
            mWebView.goBack();
        } else {
            LogUtils.debug("当前网页不能后退，关闭当前页面");
            this.finish();
        }
    }

    private void checkNetwork() {
        if (!isNetworkConnected()) {
            OnWebError();
        }
    }

    private void startTask() {

        // The timer fires once, after 15000 ms, on the main thread. If progress is still under 100
        // by then, it cancels itself and runs OnWebError.
        mDispose = Observable.timer(mTimeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (mWebView.getProgress() < 100) {
                        endTask();
                        OnWebError();
                    }

                });
    }

    private void endTask() {
        // The guard makes repeated calls harmless, for example from progress updates and HTTP
        // errors on the same load.
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
        }
    }

    public void showLoading() {
        // Each call creates a new dialog and replaces the reference, so dissLoading dismisses only
        // the latest one.
        mUIProgressView = new UIProgressView(mContext);
        mUIProgressView.show();
    }

    public void dissLoading() {
        if (mUIProgressView != null) {
            mUIProgressView.dismiss();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes not listed here are ignored.
        switch (requestCode) {
            case SccaAuthConfig.CAMERA_REQUEST_CODE:
                boolean cameraOk = false;
                if (resultCode == Activity.RESULT_OK) {
                    cameraOk = true;
                }
                mH5Interface.cameraCallBack(cameraOk);
                break;
            case SccaAuthConfig.ALBUM_REQUEST_CODE:
                boolean albumOk = false;
                if (resultCode == Activity.RESULT_OK) {
                    albumOk = true;
                }
                Uri uri = null;
                if (albumOk) {
                    // The picked image URI is read only on RESULT_OK. Otherwise the bridge
                    // receives false and null.
                    uri = data.getData();
                }
                mH5Interface.albumCallBack(albumOk, uri);
                break;
            case SccaAuthConfig.SENSE_TIME_REQUEST_CODE:
                // The face-capture result is forwarded regardless of resultCode and data.
                mH5Interface.slientFaceImage();
                break;
        }
    }

    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        LogUtils.debug("授权回调");
        // Once permission is granted, the face scan is started through the bridge.
        mH5Interface.startFaceScan();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("CheckResult")
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // The change is dispatched to the main thread, so it happens after this method returns.
        // With true, the loading dialog is dismissed and the root view shown; with false, the
        // dialog is shown and the root view hidden.
        Observable.just(isFullScreen).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(isSuccess -> {

                            if (isSuccess) {
                                dissLoading();
                            } else {
                                showLoading();
                            }

                            LogUtils.info("setFullScreen:"+isSuccess);
                            findViewById(R.id.root).setVisibility(isSuccess?View.VISIBLE:View.GONE);

                        },
                        e -> {
                            LogUtils.debug(e.toString());
                        });

    }

    /**
     * Reset to false in onPause. Setting it to true before the restart timer fires keeps the page
     * open.
     */
    public boolean isStopTimer = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only for these authenType values, returning to the activity finishes it after one second
        // unless isStopTimer is true. Any earlier timer is disposed first, so at most one is
        // pending.
        if (mWebUrl.contains("authenType=Alipay") || mWebUrl.contains("authenType=license")) {
            if (mRestartDispose != null) {
                mRestartDispose.dispose();
            }
            mRestartDispose = Observable.timer(1 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (!isStopTimer) {
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dissLoading();
        isStopTimer = false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // A blank page is loaded and history cleared before destroy, so the old content is
            // dropped first.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        // Both timers are disposed so their callbacks cannot reach the WebView after it has been
        // set to null.
        endTask();
        if (mRestartDispose != null) {
            mRestartDispose.dispose();
        }
        super.onDestroy();
    }
}
