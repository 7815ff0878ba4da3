/*
 * Shows a web page inside a Cordova activity, with a top bar for back, close, refresh and share.
 * Callers start it through intentActivity, which packs the page URL, title, back behaviour,
 * top-bar mode and share data into extras; onCreate then runs Cordova's init, which builds the web
 * view in makeWebView and installs this file's clients in createViews, and initView reads the
 * extras and loads the page. PushWebViewClient records load failures for the error overlay and the
 * refresh button, and it intercepts payment-app links, attachment links and "/back" URLs.
 * FileChooserChromeClient stores the page's file callback and offers camera or gallery; after the
 * permission check and startActivityForResult, onActivityResult hands the chosen Uri to whichever
 * stored callback is pending.
 */
package com.eldero.android.product.appproject.push;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.eldero.android.product.R;

import io.reactivex.disposables.Disposable;
import lib.permission.request.PermissionRequest;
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

public class WebviewPushActivity extends CordovaActivity {
    /**
     * Extra keys shared by intentActivity, which writes them, and initView, which reads them back.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";

    public static final String HAS_SHARE = "HAS_SHARE";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    private String pageUrl = "";
    private String pageTitle = "";
    private String goBackFlag = "";
    private String topType = "";

    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";

    /**
     * Camera output file set by intentCamera and read in onActivityResult and notifyMediaScanner;
     * being static, it is shared by every instance of this activity.
     */
    public static File mTmpFile;


    /**
     * Single-Uri callback stored by the openFileChooser overloads.
     */
    private ValueCallback<Uri> uploadMessage;  // 表单的数据信息
    /**
     * Uri-array callback stored by onShowFileChooser; each callback stays set until a result or a
     * cancel delivers a value to it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private RelativeLayout errorLayout;
    private TextView titleView;
    private SystemWebView webView;

    private ImageView closeView;


    /**
     * URL of the last failed load; onRefreshClicked loads it again and clears it.
     */
    private String failedUrl;

    /**
     * Set on a load error and read in onPageFinished; only onRefreshClicked resets it to false.
     */
    private boolean loadFailed = false;
    private Double imageSizeLimit = 500.0;

    /**
     * Fallback result (Uri.EMPTY) for when no temp file or result intent is available.
     */
    private Uri pendingImageUri = Uri.EMPTY;


    /**
     * Routes the page's file-input requests into the camera/gallery chooser of this activity.
     */
    private class FileChooserChromeClient extends SystemWebChromeClient {

        private FileChooserChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            WebviewPushActivity.this.filePathCallback = filePathCallback;
            showChooserDialog();
            // Returning true tells the WebView that this activity will deliver the result to
            // filePathCallback itself.
            return true;
        }

        /**
         * All three overloads store the single-Uri callback and show the same chooser; the
         * accept-type and capture hints are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> ValueCallback) {
            WebviewPushActivity.this.uploadMessage = ValueCallback;
            showChooserDialog();
        }

        public void openFileChooser(ValueCallback<Uri> ValueCallback, String AcceptType) {
            openFileChooser(ValueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> ValueCallback, String AcceptType, String Captures) {
            openFileChooser(ValueCallback);
        }

    }

    private void showChooserDialog() {
        // Item 0 leads to the camera path and item 1 to the gallery path; cancelling the dialog
        // ends the page's pending request.
        new ChooserDialog.Builder(this).setItems( new String[]{"拍照", "从相册中获取"}).setOnItemClickListener((item, which) -> onChooserItemSelected(item, which))
                .setOnCancelListener(() -> cancelFileChooser()).create().show();
    }

    private void onChooserItemSelected(String item, int which)  {
        switch (which) {
            case 0:
                requestCameraPermission();
                break;
            case 1:
                requestStoragePermission();
                break;
        }
    }


    /**
     * Passing null to each pending callback tells the page that no file was chosen, and clearing
     * the field keeps a stale callback from being answered later.
     */
    private void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

    }

    /**
     * Kept so onDestroy can dispose the permission subscriptions.
     */
    private Disposable cameraPermissionDisposable;
    private Disposable storagePermissionDisposable;


    private class PushWebViewClient extends SystemWebViewClient {

        PushWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * The error overlay follows loadFailed, the close button shows only when there is history
         * to go back through, and the page's own title is used only when no title extra was given.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (loadFailed) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
            }

            if (webView == null) {
                return;
            }

            if (webView.canGoBack()) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(pageTitle)) {
                titleView.setText(webView.getTitle());
            }

        }

        /**
         * 加载页面出现错误时
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Keeps the failing URL for onRefreshClicked; the overlay itself appears in
            // onPageFinished.
            super.onReceivedError(view, errorCode, description, failingUrl);
            failedUrl = failingUrl;
            loadFailed = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String inputUrl) {
            String url = inputUrl;
            // 支付宝链接交给外部应用处理
            if (url.contains("alipays:")) {
                try {
                    // URI_INTENT_SCHEME parses the string into an intent. Clearing the component
                    // and selector leaves the system to choose the target app from the data and
                    // the browsable category; if parsing or launching throws, the link is still
                    // consumed.
                    Intent alipaysIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);// 解析网页传过来的scheme
                    alipaysIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    alipaysIntent.setComponent(null);
                    alipaysIntent.setSelector(null);
                    WebviewPushActivity.this.startActivity(alipaysIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                new AlertDialog.Builder(WebviewPushActivity.this)
                        .setTitle("是否下载此附件？")
                        .setPositiveButton("确定", (dialog, which) -> openExternalLink(url, dialog, which))
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
                return true;
            } else if (url.endsWith("/back")) {
                WebviewPushActivity.this.finish();
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * Dismisses the prompt, then hands the URL to whichever app handles ACTION_VIEW for it.
         */
        private void openExternalLink(String url, DialogInterface dialog, int which) {
            dialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

    }

    public static void intentActivity(Context context, String url, String title, String goBackFlag, String topType) {
        // Short form that turns sharing off and passes empty share strings.
        intentActivity(context, url, title, goBackFlag, topType, false, "",  "", "",  "", "");
    }

    public static void intentActivity(Context context, String url, String title, String goBackFlag, String topType, boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewPushActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, goBackFlag);
        intent.putExtra(TOP_TYOE, topType);
        intent.putExtra(HAS_SHARE, hasShare);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_TEXT, shareText);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(IMAGE_URL, imageUrl);
        // NEW_TASK allows starting from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void createViews() {
        // 设置焦点
        // Cordova 10's clients read the engine's preferences, set by init: init before making them
        appView.init(cordovaInterface, pluginEntries, preferences);
        appView.getView().requestFocusFromTouch();

        // 主要实现Web视图客户端
        webView.setWebViewClient(new PushWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new FileChooserChromeClient((SystemWebViewEngine) appView.getEngine()));

        webView.setDownloadListener(new FileDownloadListener(this));
    }

    public int getContentViewId() {
        return R.layout.jssdk_webview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init so the engine built there picks up the appended user-agent text.
        preferences.set("AppendUserAgent", "tfryb_examplesoft_1.4.2");

        // The layout must be in place before init, because makeWebView looks up cordova_webview in
        // it.
        setContentView(getContentViewId());

        // Cordova's init calls makeWebView and then createViews; initView comes after it because
        // it uses the web view and loads the URL.
        super.init();

        int topColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        StatusBarUtils.setStatusBarColor(this, topColor, topColor == Color.WHITE);
        ImageLoaderConfig.init(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cameraPermissionDisposable != null) {
            cameraPermissionDisposable.dispose();
        }

        if (storagePermissionDisposable != null) {
            storagePermissionDisposable.dispose();
        }
    }

    /**
     * Missing extras come back as null from getStringExtra, so a null title lets onPageFinished
     * fill in the page's title. The URL is loaded before the top-bar views are bound.
     */
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            pageUrl = intent.getStringExtra(URL);
            pageTitle = intent.getStringExtra(TITLE);
            goBackFlag = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);


            hasShare = intent.getBooleanExtra(HAS_SHARE, false);
            shareTitle = intent.getStringExtra(SHARE_TITLE);
            shareText = intent.getStringExtra(SHARE_TEXT);
            shareUrl = intent.getStringExtra(SHARE_URL);
            imagePath = intent.getStringExtra(IMAGE_PATH);
            imageUrl = intent.getStringExtra(IMAGE_URL);

        }

        loadUrl(pageUrl);

        errorLayout = findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorLayout, false);
        errorLayout.addView(errorView);

        RelativeLayout topRl = findViewById(R.id.top_rl);
        // The value "1" hides the top bar; any other value, including null, shows it.
        topRl.setVisibility( "1".equals(topType) ? View.GONE : View.VISIBLE);

        closeView = findViewById(R.id.top_close_iv);
        titleView = findViewById(R.id.webview_title);
        titleView.setText(pageTitle);
        ImageView shareImg = findViewById(R.id.top_share_iv);



        closeView.setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> onRefreshClicked(v));
        findViewById(R.id.top_back_iv).setOnClickListener(v -> onBackClicked(v));

        // The share button is wired up only when HAS_SHARE is true; otherwise it keeps the
        // layout's own visibility.
        if (hasShare) {
            shareImg.setVisibility(View.VISIBLE);
            shareImg.setOnClickListener(v -> onShareClicked(v));
        }
    }


    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Clearing loadFailed lets the next onPageFinished hide the overlay. If a failed URL was
     * recorded, it is loaded once and forgotten; otherwise the current page reloads.
     */
    private void onRefreshClicked(View view) {
        loadFailed = false;
        if (failedUrl == null || "".equals(failedUrl)) {
            webView.reload();
        } else {
            String urlToLoad = failedUrl;
            failedUrl = null;
            webView.loadUrl(urlToLoad);
        }
    }

    private void onBackClicked(View view) {
        // The value "1" closes the screen at once; otherwise back walks the page history and
        // closes only when the history is empty.
        if ("1".equals(goBackFlag)) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void onShareClicked(View view) {
        showShareDialog();
    }

    //请求相机权限
    private void requestCameraPermission() {
        // The subscriber gets a single Boolean for both permissions; the Disposable is kept for
        // onDestroy.
        cameraPermissionDisposable = new PermissionRequest(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onCameraPermissionResult(granted));
    }

    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            intentCamera();
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用拍照组件");
            // A refusal cancels the chooser so the page's callback gets its null answer.
            cancelFileChooser();
        }
    }

    //相机
    public void intentCamera() {
        // The photo is written to a temp file, and onActivityResult later reads this same file
        // instead of the result intent.
        try {
            mTmpFile = TempFileFactory.createTmpFile(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mTmpFile != null && mTmpFile.exists()) {
            startActivityForResult(ImageIntents.createCameraIntent(mTmpFile),
                    ApiConfig.REQUEST_CODE_TAKE_PHOTO);
        } else {
            ToastUtils.showShortRes(R.string.mis_error_image_not_exist);
            Toast.makeText(this, R.string.mis_error_image_not_exist,
                    Toast.LENGTH_SHORT).show();
        }
    }

    //请求存储权限
    private void requestStoragePermission() {
        storagePermissionDisposable = new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onStoragePermissionResult(granted));
    }

    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            intentSelectImg();
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用选择相册组件");
            cancelFileChooser();
        }
    }

    //选择图片
    @SuppressLint("ObsoleteSdkInt")
    public void intentSelectImg() {
        Intent intentFromGallery;
        // Below KitKat, GET_CONTENT limited to image types is used; from KitKat on, ACTION_PICK on
        // external media images is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
        } else {
            intentFromGallery = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
        }
        startActivityForResult(intentFromGallery, ApiConfig.REQUEST_CODE_SELECT_IMAGE);
    }

    @Override
    protected CordovaWebView makeWebView() {
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the request code picks a handler per pending callback, and both callbacks
        // are served if both are set; the handlers repeat the RESULT_OK check, which always passes
        // from here. Any other result answers both callbacks with null and clears them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ApiConfig.REQUEST_CODE_SELECT_IMAGE) {//图片选择返回码
                //app
                if (uploadMessage != null) {
                    handleUploadResult(resultCode, data);
                }
                //WebView
                if (filePathCallback != null) {
                    handleFilePickResult(resultCode, data);
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_TAKE_PHOTO) {//拍照返回码
                // A photo result is taken from mTmpFile; if mTmpFile is null, neither callback is
                // answered here.
                if (mTmpFile != null) {
                    //app
                    if (uploadMessage != null) {
                        handleCameraUploadResult(resultCode, mTmpFile);
                    }

                    //WebView
                    if (filePathCallback != null) {
                        handleCameraFilePickResult(resultCode, mTmpFile);
                    }
                }
            }
        } else {
            //app
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            //WebView
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * WebView  拍照获取图片路径回调
     */
    private void handleCameraFilePickResult(int resultCode, File mTmpFile) {
        if (Activity.RESULT_OK != resultCode) {
            filePathCallback.onReceiveValue(null);
            return;
        }
        notifyMediaScanner();
        if (null != mTmpFile) {
            Uri uri = Uri.fromFile(mTmpFile);
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{pendingImageUri});
        }
    }

    /**
     * WebView 上传文件
     */
    private void handleCameraUploadResult(int resultCode, File mTmpFile) {
        // Same flow as the array version, but it delivers a single Uri.
        if (Activity.RESULT_OK != resultCode) {
            uploadMessage.onReceiveValue(null);
            return;
        }

        notifyMediaScanner();
        if (null != mTmpFile) {
            uploadMessage.onReceiveValue(Uri.fromFile(mTmpFile));
        } else {
            uploadMessage.onReceiveValue(pendingImageUri);
        }
    }

    /**
     * The gallery Uri comes from intent.getData(); a null result intent yields Uri.EMPTY instead.
     */
    private void handleFilePickResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK != resultCode) {
            filePathCallback.onReceiveValue(null);
            return;
        }

        notifyMediaScanner();

        if (null != intent) {
            filePathCallback.onReceiveValue(new Uri[]{intent.getData()});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{pendingImageUri});
        }

    }

    /**
     * Single-Uri counterpart of handleFilePickResult.
     */
    private void handleUploadResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK != resultCode) {
            uploadMessage.onReceiveValue(null);
            return;
        }

        notifyMediaScanner();

        if (null != intent) {
            uploadMessage.onReceiveValue(intent.getData());
        } else {
            uploadMessage.onReceiveValue(pendingImageUri);
        }
    }


    /**
     * 刷新媒体库
     */
    private void notifyMediaScanner() {
        // Scans mTmpFile when one exists, even after a gallery pick, because the static file from
        // an earlier photo stays set; otherwise it scans Uri.EMPTY.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = mTmpFile != null ? Uri.fromFile(mTmpFile) : pendingImageUri;
        mediaScanIntent.setData(localUri);
        this.sendBroadcast(mediaScanIntent);
    }


    private void showShareDialog() {
        // shareUrl is used both as the title link and as the shared link; an image path that is
        // null or empty falls back to imageUrl.
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);

        // 有本地图片路径时用本地图片，否则用网络图片
        if (imagePath == null || "".equals(imagePath)) {
            oks.setImageUrl(imageUrl);
        } else {
            oks.setImagePath(imagePath);
        }
        oks.setUrl(shareUrl);

        // 启动分享GUI
        oks.setSilent(false);
        oks.show(this);
    }
}
