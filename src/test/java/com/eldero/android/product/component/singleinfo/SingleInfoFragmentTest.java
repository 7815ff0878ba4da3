/*
 * Runs the app end to end under Robolectric against the local test server. It opens the channel
 * grid from the mine tab's dialog and replays the intent that the grid click records into a
 * WrapFragmentActivity. It checks the HTML handed to the WebView, then feeds its WebViewClient a
 * script-style URL to reach the picture browser, and finally destroys the activity. Each step
 * reads the intent or view that the step before it produced, so the order cannot change.
 */
package com.eldero.android.product.component.singleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** 更多 → 办事指南 (a single-info channel) shows its one info as a page; a tapped picture in it opens the picture browser. */
@RunWith(RobolectricTestRunner.class)
public class SingleInfoFragmentTest {
    @Test
    public void singleInfoChannelShowsItsInfo() throws Exception {
        LocalServer server = TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the fragment tagged "1" so that the tab click runs only after MainActivity has
        // attached its fragments.
        TestUtil.await(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        main.findViewById(R.id.mine_tab_rl).performClick();
        // Runs the posted work so the channel dialog exists before getLatestDialog is read;
        // without this, the lookup could return null or an older dialog.
        ShadowLooper.idleMainLooper();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.more_channels_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0); // 办事指南
        // Robolectric only records started activities, so the recorded intent is taken here and
        // used to build the next activity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
        WrapFragmentActivity wrap = controller.get();
        LinearLayout box = wrap.findViewById(R.id.webview_linearlayout);
        // The WebView is added to the box asynchronously, so the test polls for a child before
        // casting it.
        assertTrue(TestUtil.await(() -> box.getChildCount() > 0));
        WebView web = (WebView) box.getChildAt(0);
        // Reads the data passed to the last loadDataWithBaseURL, which is the assembled page; the
        // message argument of assertTrue prints the whole HTML if any of the three fragments is
        // missing.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("办事指南：如何办理居住证") && html.contains("<p>二、到社区服务中心填写申请表；</p>")
                && html.contains("fonts/fzltzh.ttf"));
        // the page's script reports a tapped picture
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?arg1=http://h/a.png;http://h/b.png;&arg2=http://h/b.png&arg3=g1;办事指南");
        Intent photos = shadowOf(wrap).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getBundleExtra(PhotoBrowseActivity.PIC).getInt(PhotoBrowseActivity.CUR_POSITION));
        // closing the page releases its WebView
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        server.stop();
    }
}
