/*
 * Tests the web containers. One test opens a column through WrapFragmentActivity, reads the
 * LightAppFragment's Cordova web view by reflection, and checks that a QR scan result started from
 * the wrapping activity reaches the plugin. The others drive WebviewActivity directly: its title
 * bar, error view and refresh, the page's file chooser, attachment and back links, and the extras
 * that hide the bar, show share and close on back.
 */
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
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;

import org.apache.cordova.CordovaWebView;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PAGE = "https://h5.portal.example/page.html";

    @Test
    public void lightAppColumnGetsTheResultsOfItsPlugins() throws Exception {
        // The column is a plain bean. WrapFragmentActivity.intent starts an activity from it on a
        // bare host, and that started intent is replayed into buildActivity.
        ResourceBean column = new ResourceBean();
        column.setResourcename("应用");
        column.setColtype("3");
        column.setLightappurl(PAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.intent(host, column);
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work posted during setup before the fragment's fields are
        // read.
        ShadowLooper.idleMainLooper();
        // The fragment keeps its web view in a private field, so it is read by reflection, as
        // Hybrid.appView does for CordovaActivity.
        java.lang.reflect.Field appView = LightAppFragment.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView web = (CordovaWebView) appView.get(wrap.getSupportFragmentManager().getFragments().get(0));
        assertEquals(PAGE, web.getUrl());
        Hybrid.grant(Manifest.permission.CAMERA);
        Hybrid.Calls scan = Hybrid.exec(web, "QRCode", "getQRCode", "[]");
        // The scan is started for a result on the wrapping activity. The result is delivered there
        // and still has to reach the plugin's callback.
        Intent open = shadowOf(wrap).getNextStartedActivityForResult().intent;
        shadowOf(wrap).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://h5.portal.example/qr?id=8"));
        assertEquals("https://h5.portal.example/qr?id=8", scan.last());
    }

    @Test
    public void opensUrlWithTitleBarAndButtons() {
        WebviewActivity a = Hybrid.open(PAGE);
        SystemWebView web = a.findViewById(R.id.cordova_webview);
        // The web view loads the URL extra, the TITLE extra set by Hybrid.open is shown, and the
        // bar is visible. Without HAS_SHARE the share button stays hidden.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("测试", ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.top_share_iv).getVisibility());
        // a failed load shows the error view; refresh loads the failing page again
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is reported for a different URL than the one first loaded, so the refresh
        // below proves that the failing URL is reloaded. A finish after an error shows the error
        // view, and a clean finish hides it again.
        client.onReceivedError(web, -2, "offline", PAGE + "?p=2");
        client.onPageFinished(web, PAGE + "?p=2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_rl).getVisibility());
        a.findViewById(R.id.top_refresh_iv).performClick();
        assertEquals(PAGE + "?p=2", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, PAGE + "?p=2");
        assertEquals(View.GONE, a.findViewById(R.id.error_rl).getVisibility());
        // the page's file input: album pick goes back to the page
        Hybrid.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-slot array lets the lambda store the chooser's result, since it can't assign a
        // local variable.
        Uri[][] files = new Uri[1][];
        // The file chooser shows the same album or camera dialog as the plugin, and the picked URI
        // reaches the page's callback unchanged.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> files[0] = v, null);
        Hybrid.click("从相册中获取");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", files[0][0].toString());
        // an attachment asks first, then goes to a viewer; "/back" closes the page
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.portal.example/a.pdf"));
        // shouldOverrideUrlLoading returned true for the .pdf link, so the client takes it over. A
        // viewer with that URL as data starts only after the confirm button.
        Hybrid.click("确定");
        assertEquals("https://h5.portal.example/a.pdf", shadowOf(a).getNextStartedActivity().getDataString());
        // A URL ending in /back finishes the activity instead of being loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.portal.example/back"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hiddenBarShareAndBackClose() {
        // TOP_TYOE "1" hides the bar, and HAS_SHARE with the share extras makes the share button
        // start a chooser. The chooser's wrapped intent has the share text, a space and the share
        // URL as its text. The back button then finishes the activity.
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
