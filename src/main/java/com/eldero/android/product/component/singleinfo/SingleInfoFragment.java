/*
 * Shows one article, fetched by resource id, as HTML in a WebView that is built on demand.
 * initData reads the id from the arguments, starts reading the saved font level and builds a
 * loading dialog. loadData then shows the dialog and asks the presenter for content, and the
 * presenter later calls back showContent or showEmptyView. showContent builds a WebView and loads
 * the HTML into it; when the page finishes, the page's doZoom function gets the font size and line
 * height picked from the font level. The WebView client sends image clicks to an image browser,
 * asks before opening document and archive links, drops jpg/png links and hands any other link to
 * the system.
 */
package com.eldero.android.product.component.singleinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.article.WebViewInterfaceMethods;
import com.taobao.weex.WXSDKEngine;

import java.util.Map;

public class SingleInfoFragment extends BaseFragment<SingleInfoPresenter> implements SingleInfoContract.View{

    /**
     * Argument key under which newInstance stores the resource id and initData reads it back.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";

    private String resourceId;
    /**
     * Font size and line height passed to doZoom; they stay empty until applyFontConfig sets them
     * for a level from 0 to 2.
     */
    private String font_size = "" ;
    private String line_height = "";
    private WebView webView;
    private JmTipDialog mTipDialog;

    @BindView(R.id.webview_linearlayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    @Override
    protected int getLayoutId() {
        return R.layout.single_info_fragment;
    }

    @Override
    protected void initView() {

    }

    /**
     * Detaches the WebView from its container before destroying it, then nulls the field so a
     * later call, as in onDestroyView followed by onDestroy, does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built on the application context and added to the bound LinearLayout, so mLinearLayout
        // must still be bound when this runs.
        webView = new WebView(AppContextUtils.getApp());
        mLinearLayout.addView(webView);
        // Drops these named JavaScript interfaces from the WebView before JavaScript is turned on
        // below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the doZoom call and for the image-click script that buildHtml
        // puts in the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every branch returns true, so the WebView never navigates to a clicked url
                // itself; each url is handled here or dropped.
                if (url.startsWith("js://")) {
                    // image click reported by the script injected into the page
                    Uri uri = Uri.parse(url);
                    WebViewInterfaceMethods webViewInterfaceMethods = new WebViewInterfaceMethods(getActivity());
                    // The three query parameters are the ';'-joined list of image sources, the
                    // clicked image's source and the browse key from SingleInfoModel.
                    webViewInterfaceMethods.openImageBrowser(uri.getQueryParameter("arg1"),
                            uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt")
                        || url.endsWith(".pdf") ||  url.endsWith(".xlsx") ||  url.endsWith(".docx")
                        || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {

                    // Document and archive links open in another app only after the user confirms
                    // in this dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> openFile(url, dialog, which))
                            .setNegativeButton(R.string.cancle,
                                    (dialog, which) -> dialog.dismiss()).show();

                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    return true;
                } else {
                    // Any other link becomes a system ACTION_VIEW intent; if no app can handle it,
                    // the exception is printed and nothing opens.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;

            }

            private void openFile(String url, DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the load so that the zoom div exists; if the font level has not been
                // applied yet, or was outside 0 to 2, doZoom receives empty strings.
                webView.loadUrl("javascript:doZoom('" + font_size + "', '" + line_height + "')");
            }
        });
    }


    // maps the stored font level (0, 1, 2; default 1) to font size and line height
    private void applyFontConfig(Map map) {
        int fontSize;
        try {
            // A missing key turns into the text "null", which fails to parse just like any other
            // non-numeric value and falls back to level 1; for example "2" selects body size with
            // hero line height.
            fontSize = Integer.parseInt("" + map.get("data"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            fontSize = 1;
        }
        switch (fontSize) {
            case 0:
                font_size = AppConfig.textSizeTitleSmall;
                line_height = AppConfig.textSizeDisplay;
                break;
            case 1:
                font_size = AppConfig.textSizeSubtitle;
                line_height = AppConfig.textSizeXLarge;
                break;
            case 2:
                font_size = AppConfig.textSizeBody;
                line_height = AppConfig.textSizeHero;
                break;
            // Any level outside 0 to 2 leaves the two fields with whatever values they already
            // hold.
            default:
                break;
        }
    }


    @Override
    public void initListener() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Passes the resource id through the arguments bundle so that it is still available when the
     * fragment is re-created.
     */
    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        SingleInfoFragment orderFragment = new SingleInfoFragment();
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, resourceId stays null and is passed to the presenter as null.
            resourceId = arguments.getString(RESOURCE_ID, "");
        }
        // The storage adapter answers through applyFontConfig; doZoom only sees the values that
        // were set by the time a page finishes loading.
        WXSDKEngine.getIWXStorageAdapter().getItem("font-delta", this::applyFontConfig);

        // Built here because loadData, showContent and showEmptyView all use it without a null
        // check, so initData must run first.
        mTipDialog = new JmTipDialog.Builder(getContext())
                .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
    }

    @Override
    protected void loadData() {
        // showContent and showEmptyView dismiss the dialog; a failed request reaches only
        // toastMessage.
        mTipDialog.show();
        presenter.loadContent(resourceId);
    }

    @Override
    public void showContent(String html) {
        mTipDialog.dismiss();
        // Each delivery of content builds a fresh WebView and adds it to the container before
        // loading.
        initWebView();
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a fragment with no parent releases here; onDestroyView has usually released the
        // WebView already, and the null check in releaseWebView makes a second call do nothing.
        if (getParentFragment() == null) {
            releaseWebView();
        }
    }

    @Override
    public void onDestroyView() {
        // Released before super unbinds mLinearLayout; showContent makes a new WebView for a new view.
        releaseWebView();
        super.onDestroyView();
    }

    @Override
    public void setPresenter() {
        presenter = new SingleInfoPresenter();
    }

    @Override
    public void showEmptyView() {
        mTipDialog.dismiss();
        // Reveals the empty placeholder and leaves the WebView container as it is.
        nodataExp.setVisibility(View.VISIBLE);
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.showShort(message);
    }
}
