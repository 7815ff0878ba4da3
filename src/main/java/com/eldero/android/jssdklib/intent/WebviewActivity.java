/*
 * Hosts a Cordova web view in an activity that shows a page named in launch extras, under a top
 * bar with back, close, refresh and an optional share button. The static intentActivity helpers
 * pack the extras. onCreate sets the layout and calls init, which runs makeWebView and
 * createViews, and then initView reads the extras and starts the load. The web view client records
 * failed loads in isError and reloadUrl, and onPageFinished and the refresh button read these to
 * show the error view and pick what to reload. File inputs in the page go through the chrome
 * client, a camera-or-gallery dialog and runtime permission requests to onActivityResult, which
 * hands the chosen image URI to whichever upload callback is pending.
 */
package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.utils.TempFileFactory;
import com.eldero.android.jssdklib.R;

import lib.ui.common.widget.ChooserDialog;
import lib.ui.common.widget.ImageLoaderConfig;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {
    /**
     * 展示的网页
     */
    public static final String URL = "URL";
    /**
     * 显示的标题
     */
    public static final String TITLE = "TITLE";
    /**
     * 为"1"时返回键直接关闭页面
     */
    public static final String ISGOBACK = "ISGOBACK";
    /**
     * 可以隐藏顶部标题
     */
    public static final String TOP_TYOE = "TOP_TYOE";
    /**
     * 是否有分享功能
     */
    public static final String HAS_SHARE = "HAS_SHARE";
    /**
     * 分享title
     */
    public static final String SHARE_TITLE = "SHARE_TITLE";
    /**
     * 分享文字
     */
    public static final String SHARE_TEXT = "SHARE_TEXT";
    /**
     * 分享链接
     */
    public static final String SHARE_URL = "SHARE_URL";
    /**
     * 分享图片的本地路径
     */
    public static final String IMAGE_PATH = "IMAGE_PATH";
    /**
     * 分享图片的地址
     */
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * Holds the inflated error view; onPageFinished shows it only while isError is set.
     */
    private RelativeLayout errorRl;
    private String url = "";
    private String title = "";
    private String isgoback = "";
    /**
     * Only the value "1" hides the top bar; any other value, including null, leaves it visible.
     */
    private String topType = "";
    /**
     * The SystemWebView from the layout, found in makeWebView; the same view sits inside appView's
     * engine, so the top bar buttons and createViews act on it directly.
     */
    private SystemWebView webView;
    /**
     * Only when true does initView show and wire the share icon.
     */
    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";
    private TextView title_txt;
    private ImageView close_r1;

    /**
     * Set to the failing URL by onReceivedError; the next refresh loads it once and then clears it
     * back to null.
     */
    private String reloadUrl;
    private boolean isError = false;//webview无法加载
    /**
     * Subscriptions to the two permission requests, disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable caDisposable, tpDisposable;
    /**
     * Pending file-input callbacks: the single-Uri one comes from the openFileChooser overloads,
     * the array one from onShowFileChooser; each is answered by the handle methods or with null by
     * answerPendingUploadWithNull.
     */
    private ValueCallback<Uri> mUploadCallbackBelowL;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Double filesize = 500.0;
    /**
     * Fallback URI for results that carry no data or file; nothing in this class assigns it, so it
     * stays Uri.EMPTY.
     */
    private Uri imageUri = Uri.EMPTY;

    /**
     * Short form with sharing turned off and every share string empty.
     */
    public static void intentActivity(Context mContext, String url, String title, String isgoback, String topType) {
        WebviewActivity.intentActivity(mContext, url, title, isgoback, topType, false, "", "", "", "", "");
    }

    /**
     * Packs the arguments under the key constants above, and initView reads them back. No
     * FLAG_ACTIVITY_NEW_TASK is added, so mContext should be an Activity.
     */
    public static void intentActivity(Context mContext, String url, String title, String isgoback, String topType, boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(mContext, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        intent.putExtra(HAS_SHARE, hasShare);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_TEXT, shareText);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(IMAGE_URL, imageUrl);
        mContext.startActivity(intent);
    }

    /**
     * The layout has to contain cordova_webview, error_rl, top_rl and the top bar ids that
     * initView and makeWebView look up.
     */
    public int getContentViewId() {
        return R.layout.jssdk_webview;
    }

    /**
     * Runs at the end of onCreate, after init has built appView and webView. Any extra missing
     * from the intent sets its field to null rather than the empty default, because getStringExtra
     * returns null for absent keys.
     */
    public void initView() {


        close_r1 = findViewById(R.id.top_close_iv);

        // 从上一页面传来的参数
        Intent intent_obj = this.getIntent();

        if (intent_obj != null) {
            this.url = intent_obj.getStringExtra(URL);
            this.title = intent_obj.getStringExtra(TITLE);
            this.isgoback = intent_obj.getStringExtra(ISGOBACK);
            this.topType = intent_obj.getStringExtra(TOP_TYOE);

            this.hasShare = intent_obj.getBooleanExtra(HAS_SHARE, false);
            this.shareTitle = intent_obj.getStringExtra(SHARE_TITLE);
            this.shareText = intent_obj.getStringExtra(SHARE_TEXT);
            this.shareUrl = intent_obj.getStringExtra(SHARE_URL);
            this.imagePath = intent_obj.getStringExtra(IMAGE_PATH);
            this.imageUrl = intent_obj.getStringExtra(IMAGE_URL);

        }
        // appView already exists here, so CordovaActivity.loadUrl loads straight into it; the
        // error view below is ready before any load can finish.
        loadUrl(url);
        errorRl = findViewById(R.id.error_rl);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added, so errorRl's layout params still apply
        // to it.
        View emptyView = inflater.inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(emptyView);

        RelativeLayout top_rl_layout = (RelativeLayout) this.findViewById(R.id.top_rl);
        top_rl_layout.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);


        title_txt = (TextView) findViewById(R.id.webview_title);
        // A null or empty title is later replaced by the page's own title in onPageFinished.
        title_txt.setText(title);


        ImageView shareIv = findViewById(R.id.top_share_iv);

        // onPageFinished shows this close button only when the web view has history.
        close_r1.setOnClickListener(v -> onCloseClick(v));
        //刷新
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> onRefreshClick(v));
        //返回
        findViewById(R.id.top_back_iv).setOnClickListener(v -> onBackClick(v));

        if (hasShare) {
            shareIv.setVisibility(View.VISIBLE);
            shareIv.setOnClickListener((view) -> onShareClick(view));
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onRefreshClick(View view) {
        isError = false;
        // Once a load has failed, the next refresh loads that failing URL rather than reloading the
        // current page. isError is cleared first so a successful load hides the error view.
        if (reloadUrl == null || "".equals(reloadUrl)) {
            webView.reload();
        } else {
            String urlToLoad = reloadUrl;
            reloadUrl = null;
            webView.loadUrl(urlToLoad);
        }
    }

    /**
     * With isgoback "1" the top back button always closes the activity; otherwise it walks the web
     * history and closes only from the first page.
     */
    private void onBackClick(View view) {
        if ("1".equals(isgoback)) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void onShareClick(View view) {
        showShareDialog();
    }


    /**
     * init calls this. The engine wraps the SystemWebView already in the layout instead of
     * creating one, so the settings below are applied before Cordova builds its engine around the
     * view.
     */
    @Override
    protected CordovaWebView makeWebView() {

        webView = findViewById(R.id.cordova_webview);
/**
 * 规范webview
 */
        webView.getSettings().setUseWideViewPort(true);//手机web页面的宽度自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);//缩小WebView加载的网页去适应屏幕
        webView.getSettings().setSavePassword(false);//表单切勿保存

        // The mixed-content setter exists only from API 21. Compatibility mode blocks insecure
        // scripts in secure pages but still shows the portal's http pictures.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return (new CordovaWebViewImpl(new SystemWebViewEngine(webView)));
    }

    /**
     * super runs first so Cordova plugins still get their own results. Example: a gallery pick
     * through onShowFileChooser sets mUploadCallbackAboveL, and the pick returns RESULT_OK, so the
     * page gets new Uri[]{data.getData()}. Any result other than RESULT_OK answers the pending
     * callbacks with null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) { // 成功

            if (requestCode == ApiConfig.REQUEST_CODE_SELECT_IMAGE) {
                //选择图片


                if (mUploadCallbackBelowL != null) {
                    handleChooserResultBelowL(resultCode, data);
                }

                if (mUploadCallbackAboveL != null) {
                    handleChooserResultAboveL(resultCode, data);
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_TAKE_PHOTO) {
                // The photo is read from the temp file made by intentCamera, not from data.
                if (mTmpFile != null) {
                    //拍照

                    if (mUploadCallbackBelowL != null) {
                        handleCameraResultBelowL(resultCode, mTmpFile);
                    }

                    if (mUploadCallbackAboveL != null) {
                        handleCameraResultAboveL(resultCode, mTmpFile);
                    }
                }

            }
        } else { // 取消
            answerPendingUploadWithNull();
        }

    }

    /**
     * The user-agent preference is set before init so the engine sees it. setContentView has to
     * come before init because makeWebView looks up cordova_webview in that layout, and initView
     * comes last because it needs webView and appView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences.set("AppendUserAgent", "tfryb_eldero_1.4.2");

        setContentView(getContentViewId());
        super.init();
        int statusBarColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        // The last argument is true only when the resolved color is -1, that is, opaque white.
        StatusBarUtils.setStatusBarColor(this, statusBarColor, statusBarColor == -1);
        ImageLoaderConfig.init(this);
        this.initView();

    }

    /**
     * Disposing the subscriptions stops a permission result that comes in after teardown from
     * reaching the callbacks below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tpDisposable != null) {
            tpDisposable.dispose();
        }
        if (caDisposable != null) {
            caDisposable.dispose();
        }
    }

    /**
     * An inner class, so it reads and writes the activity's error state and top bar views.
     */
    private class WebViewClientImpl extends SystemWebViewClient {

        WebViewClientImpl(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * 点击确认下载
         */

        private void openDownloadUrl(String downloadUrl, DialogInterface dialog, int which) {
            // Hands the link to whatever app handles ACTION_VIEW for it, rather than downloading
            // inside the web view.
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            startActivity(intent);
        }

        /**
         * Runs after each page load. isError, set in onReceivedError during the load, decides the
         * error view; a refresh that then succeeds hides it again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }

            if (view == null) {
                return;
            }

            if (view.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(title)) {
                title_txt.setText(view.getTitle());
            }

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl = failingUrl;
            isError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.contains("alipays:")) {
                try {
                    Intent intent;
                    // The URL is parsed as an intent: URI. The BROWSABLE category is added and the
                    // component and selector are cleared before launching. A parse error or a
                    // missing handler is caught and printed, and true is still returned.
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
                    || url.endsWith(".rar") || url.endsWith(".zip")) {
                AlertDialog dialog = new AlertDialog.Builder(WebviewActivity.this)
                        .setTitle("是否下载此附件？")
                        .setPositiveButton("确定", (dialog1, which) -> openDownloadUrl(url, dialog1, which))
                        .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss())
                        .show();
                return true;
            } else if (url.endsWith("/back")) {
                WebviewActivity.this.finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);

        }

    }

    /**
     * 设置webview文件上传监听
     */
    private class FileChooserChromeClient extends SystemWebChromeClient {

        private FileChooserChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);

        }

        /**
         * Returning true tells the web view this callback will be answered later.
         * fileChooserParams is ignored, so accept types and multiple selection have no effect.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = uploadMsg;
            showChooseDialog();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallbackBelowL = uploadMsg;
            showChooseDialog();

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg);
        }
    }

    /**
     * 拍照、相册选择dialog
     */
    private void showChooseDialog() {

        // Index 0 starts the camera path and index 1 the gallery path. Cancelling answers null, so
        // the page's file input is not left waiting.
        String[] contents = new String[2];
        contents[0] = "拍照";
        contents[1] = "从相册中获取";

        ChooserDialog.Builder builder = new ChooserDialog.Builder(this);
        builder.setItems(contents);
        builder.setOnItemClickListener((dialog, which) -> {
            if (which == 0) {
                requestCameraPermission();
            } else if (which == 1) {
                requestStoragePermission();
            }
        }).setOnCancelListener(() -> {
            answerPendingUploadWithNull();
        }).create().show();
    }

    /**
     * 拍照申请权限
     */
    private void requestCameraPermission() {
        // Both permissions are requested together, and the subscriber gets a single Boolean that
        // is true only when every one is granted.
        com.tbruyelle.rxpermissions2.RxPermissions tp = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        tpDisposable = tp.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onCameraPermissionResult);
    }

    private void onCameraPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            intentCamera();
        } else {
            ToastUtils.showText("您已拒绝权限，无法使用拍照组件");
            answerPendingUploadWithNull();
        }
    }

    /**
     * 选择相册申请权限
     */
    private void requestStoragePermission() {
        com.tbruyelle.rxpermissions2.RxPermissions ca = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        caDisposable = ca.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onStoragePermissionResult);
    }

    private void onStoragePermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            intentSelectImg();
        } else {
            ToastUtils.showText("您已拒绝权限，无法使用选择相册组件");
            answerPendingUploadWithNull();
        }
    }

    /**
     * Sends null to each pending callback and clears it, so a later chooser starts with fresh
     * callbacks. It does nothing when neither is pending.
     */
    private void answerPendingUploadWithNull() {
        if (mUploadCallbackBelowL != null) {
            mUploadCallbackBelowL.onReceiveValue(null);
            mUploadCallbackBelowL = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Static, so it is shared by every instance and outlives the activity. It is set by
     * intentCamera and read by onActivityResult and notifyMediaScanner. Nothing here resets it, so
     * once a photo has been taken, later gallery picks scan that same file.
     */
    public static File mTmpFile;

    /**
     * 拍照
     */
    public void intentCamera() {
        // If creation throws, mTmpFile keeps its earlier value, which may be null or the previous
        // photo's file; the exists check below decides either way.
        try {
            mTmpFile = TempFileFactory.createTmpFile(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mTmpFile != null && mTmpFile.exists()) {
            Intent intentCarame = ImageIntents.createCameraIntent(mTmpFile);
            startActivityForResult(intentCarame, ApiConfig.REQUEST_CODE_TAKE_PHOTO);
        } else {
            ToastUtils.showTextRes(R.string.mis_error_image_not_exist);
            Toast.makeText(this, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            answerPendingUploadWithNull();
        }

    }


    /**
     * 选择图片
     */
    @SuppressLint("ObsoleteSdkInt")
    public void intentSelectImg() {
        Intent intentImagePick;
        if (Build.VERSION.SDK_INT < 19) {
            intentImagePick = new Intent(Intent.ACTION_GET_CONTENT);
            intentImagePick.setType("image/*");
        } else {
            intentImagePick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intentImagePick, ApiConfig.REQUEST_CODE_SELECT_IMAGE);
    }


    @Override
    protected void createViews() {
        // Overridden so the layout set in onCreate stays in place; the clients installed here
        // replace the engine's defaults, which is why they extend the engine's own client classes.
        // Cordova 10's clients read the engine's preferences, set by init: init before making them
        appView.init(cordovaInterface, pluginEntries, preferences);
        // Requests focus through the touch path so the page can take input without a first extra
        // tap.
        appView.getView().requestFocusFromTouch();

        webView.setWebViewClient(new WebViewClientImpl((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new FileChooserChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new DownloadHandler(this));
    }

    /**
     * Passes the picked content URI from data, or imageUri when no data intent came back.
     */
    private void handleChooserResultBelowL(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (data != null) {
                mUploadCallbackBelowL.onReceiveValue(data.getData());
            } else {
                mUploadCallbackBelowL.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelowL.onReceiveValue(null);
        }
    }

    private void handleChooserResultAboveL(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (data != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{data.getData()});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }

        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }

    /**
     * Uri.fromFile gives a file: URI for the captured photo, or imageUri when no file was given.
     */
    private void handleCameraResultBelowL(int resultCode, File tmpFile) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (tmpFile != null) {
                mUploadCallbackBelowL.onReceiveValue(Uri.fromFile(tmpFile));
            } else {
                mUploadCallbackBelowL.onReceiveValue(imageUri);
            }

        } else {
            mUploadCallbackBelowL.onReceiveValue(null);
        }
    }

    private void handleCameraResultAboveL(int resultCode, File tmpFile) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (tmpFile != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{Uri.fromFile(tmpFile)});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }

        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }

    /**
     * 通知媒体库更新
     */
    private void notifyMediaScanner() {
        // Scans the temp photo file when one exists, otherwise imageUri, so a new picture shows up
        // in the media store.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(mTmpFile != null ? Uri.fromFile(mTmpFile) : imageUri);
        this.sendBroadcast(scanIntent);
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog() {
        // shareUrl is used both as the title link and as the content link. A non-empty imagePath
        // wins; when it is null or "", imageUrl is used even if it is also empty.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);
        // 有本地图片时优先使用本地图片
        if (imagePath != null && !"".equals(imagePath)) {
            oks.setImagePath(imagePath);
        } else {
            oks.setImageUrl(imageUrl);
        }

        oks.setUrl(shareUrl);
        oks.setSilent(false);

        oks.show(this);
    }
}
