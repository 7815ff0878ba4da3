/*
 * Drives the native home page that MainActivity shows under fragment tag "1", using the local
 * server. The test waits for the server's sections and checks their order. It follows the notice
 * bar into a wrapped weex list. It then adds a news item to the server's live data and pulls to
 * refresh. Finally it stops the server and builds a new MainActivity to see content that must come
 * from cache. The single server object is shared across all these steps, and its data is changed
 * in place.
 */
package com.eldero.android.product.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.weexlib.intent.WeexFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The first channel's native home page: the server's sections as vlayout sections, the notice bar opens its column, pull-to-refresh asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeFragmentTest {
    @Test
    public void homeShowsServerSectionsAndRefreshes() throws Exception {
        LocalServer server = TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the tagged fragment first means the lookup and cast below never see null.
        assertTrue(TestUtil.await(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null));
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        // A news title shows only after the section data is bound, not just the empty layout.
        assertTrue(TestUtil.await(() -> TestUtil.texts(home.getView()).contains("首页要闻4")));
        // banner, notice, info list (newest first) and light-app grid, in the server's order
        List<String> t = TestUtil.texts(home.getView());
        // Order is checked by position in the depth-first text list. The whole list is the
        // assertion message, so a failure shows what was drawn.
        assertTrue(t.toString(), t.indexOf("轮播新闻3") < t.indexOf("社保卡换发公告") && t.indexOf("社保卡换发公告") < t.indexOf("要闻")
                && t.indexOf("首页要闻4") < t.indexOf("首页要闻3") && t.indexOf("首页要闻3") < t.indexOf("热门应用") && t.contains("医疗挂号"));
        // the notice bar opens its column's page: the weex list of that column's infos
        ((View) home.getView().findViewById(R.id.notice_vf).getParent()).performClick();
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Fragment page = wrap.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(page instanceof WeexFragment);
        // The page URL names the notice column's resource id with issearch=0.
        assertTrue(page.requireArguments().getString(WeexFragment.URL).endsWith("dist/views/news/InfoListNew.js?resourceid=res_notice&issearch=0"));
        // a news item published meanwhile shows after a pull
        JsonObject info = new JsonObject();
        info.addProperty("titleid", "h9");
        info.addProperty("resourceid", "res_news");
        info.addProperty("titletext", "首页要闻新");
        info.addProperty("time", "2024-06-01 09:00:00");
        // Adding to the server's in-memory data means the next request returns the new item
        // without restarting the server.
        server.data.getAsJsonArray("infos").add(info);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.home_refresh_layout)).autoRefresh();
        // autoRefresh only starts the animated pull; idling the main looper for a second lets the
        // animation reach the refresh request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pull animation
        assertTrue(TestUtil.await(() -> TestUtil.texts(home.getView()).contains("首页要闻新")));
        // The new item must sit directly after the 要闻 heading, that is, first among the news
        // titles.
        assertEquals(TestUtil.texts(home.getView()).indexOf("要闻") + 1, TestUtil.texts(home.getView()).indexOf("首页要闻新"));
        server.stop();
        // without the server, the page starts from its cache
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decor view is searched because no fragment lookup is made for this activity. With
        // the server stopped, the heading, the refreshed title and an app name can only come from
        // the stored page.
        assertTrue(TestUtil.await(() -> TestUtil.texts(again.getWindow().getDecorView()).containsAll(Arrays.asList("公告", "首页要闻新", "医疗挂号"))));
    }
}
