/*
 * Shows page load progress in a progress bar and page titles in a text view, and handles H5 file
 * inputs by starting the chooser intent for a result. Only one file callback is pending at a time.
 * The hosting activity must pass its onActivityResult here so the chosen files, or null when the
 * user cancels, reach the page.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条、标题，以及 H5 选择文件
 */
public class EsscWebChromeClient extends WebChromeClient {
    /**
     * Request code that onActivityResult checks to tell chooser results apart from the activity's
     * other results.
     */
    public static final int FILE_CHOOSER = 2;
    private final ProgressBar progressBar;
    private final TextView title;
    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public EsscWebChromeClient(ProgressBar progressBar, TextView title, Activity activity) {
        this.progressBar = progressBar;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and hides once loading reaches 100.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String text) {
        title.setText(text);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Any earlier pending callback is answered with null first, because the WebView waits for
        // every callback it hands out to be answered.
        ErrorCancle();
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
        // Returning true tells the WebView that this client now owns the callback and will answer
        // it.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER && filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so the same callback is never answered twice.
            filePathCallback = null;
        }
    }

    public void ErrorCancle() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
