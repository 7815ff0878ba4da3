/*
 * Opens the column pager, switches to its third tab and clicks the one row there, then builds
 * PhotoBrowseActivity from the started intent. The test checks the counter, the title and the page
 * count. It checks a collect click without login, then one after caching a login. Finally it
 * checks a second instance built from the same intent. collected reads the collect button's state
 * from the drawable resource its background was created from.
 */
package com.eldero.android.product.component.photobrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragmentTest;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.google.android.material.tabs.TabLayout;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Tapping the picture set of the 图片 column opens the picture browser; a signed-in user collects it and it stays collected. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {
    @Test
    public void pictureSetOpensAndIsCollected() throws Exception {
        LocalServer server = TestServer.start();
        ColumnScrollFragment columns = ColumnScrollFragmentTest.open();
        ((TabLayout) columns.getView().findViewById(R.id.column_tl)).getTabAt(2).select();
        // Selecting the tab lets the pager create the third page once the looper idles.
        ShadowLooper.idleMainLooper();
        ViewPager pager = columns.getView().findViewById(R.id.column_vp);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.infolist_rv);
        // The picture column holds a single set, so one row appears.
        assertTrue(TestUtil.await(() -> rv.getChildCount() == 1));
        rv.getChildAt(0).performClick(); // 城市风光图集
        Intent intent = shadowOf(columns.getActivity()).getNextStartedActivity();
        PhotoBrowseActivity photos = Robolectric.buildActivity(PhotoBrowseActivity.class, intent).setup().get();
        TextView count = photos.findViewById(R.id.picture_count);
        // "1/3" means the first of three pictures.
        assertTrue(TestUtil.await(() -> "1/3".equals(count.getText().toString())));
        assertEquals("城市风光1", ((TextView) photos.findViewById(R.id.picture_title)).getText().toString());
        assertEquals(3, ((ViewPager) photos.findViewById(R.id.picture_viewPager)).getAdapter().getCount());
        // not signed in: collecting asks to sign in first
        photos.findViewById(R.id.picture_collect).performClick();
        // Without a login the collect click starts the weex page activity instead of collecting.
        assertEquals(WXPageActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        // A cached login with an empty real part is enough here; the account type registered next
        // marks it as a user login.
        CacheUtils.saveLoginData(RuntimeEnvironment.getApplication(), "{\"jwtToken\":\"t\",\"data\":{\"base\":{\"uuid\":\"13800000001\",\"username\":\"13800000001\"},\"real\":{}}}");
        CacheUtils.addAccountType(RuntimeEnvironment.getApplication(), AccountType.USER);
        photos.findViewById(R.id.picture_collect).performClick();
        // The background switches to the pressed drawable once collecting succeeds.
        assertTrue(TestUtil.await(() -> collected(photos)));
        // opened again, the set shows as collected
        PhotoBrowseActivity again = Robolectric.buildActivity(PhotoBrowseActivity.class, intent).setup().get();
        assertTrue(TestUtil.await(() -> collected(again)));
        server.stop();
    }

    private static boolean collected(Activity a) {
        // Robolectric records which resource a drawable was created from, so the pressed state can
        // be told apart by resource id.
        return shadowOf(a.findViewById(R.id.picture_collect).getBackground()).getCreatedFromResId() == R.drawable.photo_collectbtn_press;
    }
}
