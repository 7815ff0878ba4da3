package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PAGE = "https://h5.portal.example/page.html";

    @Test
    public void opensUrlWithTitleBarAndButtons() {
        WebviewActivity a = Hybrid.open(PAGE);
        SystemWebView web = a.findViewById(R.id.cordova_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("测试", ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.top_share_iv).getVisibility());
        // a failed load shows the error view; refresh loads the failing page again
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, -2, "offline", PAGE + "?p=2");
        client.onPageFinished(web, PAGE + "?p=2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_rl).getVisibility());
        a.findViewById(R.id.top_refresh_iv).performClick();
        assertEquals(PAGE + "?p=2", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, PAGE + "?p=2");
        assertEquals(View.GONE, a.findViewById(R.id.error_rl).getVisibility());
        // the page's file input: album pick goes back to the page
        Hybrid.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri[][] files = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> files[0] = v, null);
        Hybrid.click("从相册中获取");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", files[0][0].toString());
        // an attachment asks first, then goes to a viewer; "/back" closes the page
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.portal.example/a.pdf"));
        Hybrid.click("确定");
        assertEquals("https://h5.portal.example/a.pdf", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.portal.example/back"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hiddenBarShareAndBackClose() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra(WebviewActivity.URL, PAGE)
                .putExtra(WebviewActivity.TOP_TYOE, "1").putExtra(WebviewActivity.ISGOBACK, "1").putExtra(WebviewActivity.HAS_SHARE, true)
                .putExtra(WebviewActivity.SHARE_TITLE, "标题").putExtra(WebviewActivity.SHARE_TEXT, "内容").putExtra(WebviewActivity.SHARE_URL, PAGE);
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.top_rl).getVisibility());
        a.findViewById(R.id.top_share_iv).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("内容 " + PAGE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.top_back_iv).performClick();
        assertTrue(a.isFinishing());
    }
}
