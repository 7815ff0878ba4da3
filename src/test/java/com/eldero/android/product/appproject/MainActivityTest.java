/*
 * Tests how MainActivity builds its bottom bar from the channel list the local server gives for
 * each site id. The first test expects four page tabs plus a fifth tab that opens
 * MoreChannelsDialog with the remaining channels, and checks that both tabs and RxBus messages
 * switch the shown fragment. It also checks that a changeSite call from a Weex module rebuilds the
 * bar for a three-channel site. The second test covers five, one and zero channels, switching
 * sites with PreferenceUtils and RxBus. The third follows a push click from MfrMessageActivity
 * through MainActivity to WebviewPushActivity. Fragments are looked up by tags "1" to "5" in tab
 * order.
 */
package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.appproject.push.MfrMessageActivity;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.appproject.push.WebviewPushActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.home.HomeFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.widget.MoreChannelsDialog;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper and sleeps 50 ms, up to 100 times (about 5 s), until cond holds. A
     * final idle and the assertion then fail the test if it never does; unlike TestUtil.await, it
     * does not return false.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(cond.getAsBoolean());
    }

    @Test
    public void serverChannelsBecomeTabsAndMoreDialog() throws Exception {
        localserver.LocalServer server = TestServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The five tab labels in bar order; the array is effectively final, so the lambdas below
        // can read it.
        TextView[] tabs = {activity.findViewById(R.id.home_tab_tv), activity.findViewById(R.id.service_tab_tv),
                activity.findViewById(R.id.matter_tab_tv), activity.findViewById(R.id.interaction_tab_tv), activity.findViewById(R.id.mine_tab_tv)};
        // The labels change only once the channel answer has arrived, so the test waits on the
        // second label before reading any of them.
        waitFor(() -> "新闻".equals(tabs[1].getText().toString()));
        // 7 channels: four tabs, the fifth tab opens the other three
        String[] names = {"首页", "新闻", "服务", "通知公告", "更多"};
        for (int i = 0; i < 5; i++) assertEquals(names[i], tabs[i].getText().toString());
        // the server's advert is shown over the home screen
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.advert_iv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.advert_close_tv).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Hidden fragments stay in the manager under their tags, which is why home can still be
        // checked with isHidden after the switch.
        Fragment home = fm.findFragmentByTag("1");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        activity.findViewById(R.id.service_tab_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("2") instanceof ColumnScrollFragment && fm.findFragmentByTag("2").isVisible());
        assertTrue(home.isHidden());
        // A gotoMatter message shows tab "3" as a tap would, and hides tab "2".
        RxBus.getInstance().postData("gotoMatter", null);
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("3").isVisible() && fm.findFragmentByTag("2").isHidden());
        activity.findViewById(R.id.mine_tab_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreChannelsDialog);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.more_channels_gv);
        // Seven channels minus four page tabs leaves three entries, so index 2 is the last.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("我的", grid.getAdapter().getItem(2));
        // An entry opens its page in WrapFragmentActivity and closes the dialog; no fragment is
        // added here.
        grid.performItemClick(null, 2, 0);
        Intent wrap = shadowOf(activity).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), wrap.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the more tab opens the dialog again and leaves the shown page selected
        activity.findViewById(R.id.mine_tab_rl).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The fifth tab's icon stays unselected, because opening the dialog does not change the
        // shown page.
        assertFalse(activity.findViewById(R.id.mine_tab_iv).isSelected());
        ShadowDialog.getLatestDialog().dismiss();
        // Kept to prove below that the site switch puts a new fragment under the same tag.
        Fragment matter = fm.findFragmentByTag("3");

        // a Weex page switches the site: site2 has 3 channels, so 3 tabs and pages of the new site,
        // on the tab that was shown
        new WXSDKInstance(activity).callModuleMethod("changeTab", "changeSite", new JSONArray().put("{\"siteid\":\"site2\"}"));
        // With three channels, the third label becomes the last channel's name and tabs four and
        // five are hidden.
        waitFor(() -> "我的".equals(tabs[2].getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.interaction_tab_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_rl).getVisibility());
        Fragment matter2 = fm.findFragmentByTag("3");
        // Tag "3" is shown again but is a new instance, and there is no fragment with tag "1".
        assertTrue(matter2 != null && matter2 != matter && matter2.isVisible() && fm.findFragmentByTag("1") == null);
        controller.destroy();
        server.stop();
    }

    @Test
    public void fiveOneAndNoChannels() throws Exception {
        localserver.LocalServer server = TestServer.start();
        // The stored site id chooses which channel list MainActivity loads when it starts.
        PreferenceUtils.getInstance().put("siteid", "site5");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View bar = activity.findViewById(R.id.home_bottom_rl);
        TextView fifth = activity.findViewById(R.id.mine_tab_tv);
        // exactly 5 channels: five tabs, the fifth is a page, not the more dialog
        waitFor(() -> "公告".equals(fifth.getText().toString()));
        activity.findViewById(R.id.mine_tab_rl).performClick();
        ShadowLooper.idleMainLooper();
        // With exactly five channels, the fifth tab adds a fragment with tag "5" instead of
        // showing the dialog.
        assertTrue(fm.findFragmentByTag("5") instanceof InfoListNewFragment && fm.findFragmentByTag("5").isVisible());
        assertTrue(fm.findFragmentByTag("1").isHidden() && !(ShadowDialog.getLatestDialog() instanceof MoreChannelsDialog));
        // one channel: its page alone, no bottom bar
        PreferenceUtils.getInstance().put("siteid", "site1");
        RxBus.getInstance().postData("changeSite", "site1");
        // The test waits for both conditions, because the bar hides and the old tag "5" fragment
        // is removed only after the new list has loaded.
        waitFor(() -> bar.getVisibility() == View.GONE && fm.findFragmentByTag("5") == null);
        assertTrue(fm.findFragmentByTag("1") instanceof InfoListNewFragment && fm.findFragmentByTag("1").isVisible());
        // no channel: no page, no bar, the retry view
        PreferenceUtils.getInstance().put("siteid", "site0");
        RxBus.getInstance().postData("changeSite", "site0");
        waitFor(() -> fm.findFragmentByTag("1") == null);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_limit).getVisibility());
        controller.destroy();
        server.stop();
    }

    @Test
    public void pushClickOpensUrl() throws Exception {
        localserver.LocalServer server = TestServer.start();
        // The body extra is a JSON string whose extra.url is the page to open.
        MfrMessageActivity mfr = Robolectric.buildActivity(MfrMessageActivity.class,
                new Intent().putExtra("body", "{\"extra\":{\"url\":\"https://h5.app.example/news/1.html\"}}")).setup().get();
        ShadowLooper.idleMainLooper();
        // MfrMessageActivity does not open the page itself: it starts MainActivity and finishes.
        Intent main = shadowOf(mfr).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(mfr.isFinishing());
        // Built from the intent MfrMessageActivity started, which leads it to start
        // WebviewPushActivity with the URL.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebviewPushActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.app.example/news/1.html", web.getStringExtra(WebviewPushActivity.URL));
        controller.recreate(); // turned: the push page is not opened again
        // The recreated activity started nothing, so the push URL is acted on only once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.destroy();
        server.stop();
    }
}
