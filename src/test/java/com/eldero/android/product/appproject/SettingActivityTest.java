/*
 * Opens SettingActivity the way a logged-in user reaches it, from MineFragment's setting row on a
 * main screen built by MineTest for site3, then drives its controls against the local server. A
 * font size choice is expected to be shown, stored under font-delta in Weex storage, and read back
 * by a new SettingActivity. Clearing the cache should delete a prepared file and empty the size
 * label. The push switch should follow the push service's answers, including a failed switch-off.
 * About should show the version.
 */
package com.eldero.android.product.appproject;

import static com.eldero.android.product.component.mine.MineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineTest;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.LocalServer;

/** SettingActivity as MineFragment's "系统设置" row opens it for a logged-in user: font size, cache, push switch, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Logs in, builds the site3 main screen, taps the setting row in the fragment of tab index 1,
     * then builds SettingActivity from the intent that tap started. windowFocusChanged(true) also
     * gives it window focus, which setup alone does not.
     */
    public static SettingActivity openSettings() {
        MineTest.login(true);
        FragmentActivity main = MineTest.main("site3").get();
        MineTest.tab(main, 1, MineFragment.class).getView().findViewById(R.id.mine_setting_tv).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
    }

    /** Taps the view showing text in the dialog on top. */
    public static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches substrings, ignoring case, so the loop clicks only views
        // whose whole text equals the given one; every exact match is clicked, and each found view
        // is cast to TextView.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) v.performClick();
    }

    @Test
    public void fontSizeCacheSwitchesAndAboutWork() throws Exception {
        LocalServer server = TestServer.start();
        // A 2048-byte file under the cache folder gives the screen a non-zero size to show, and
        // gives the test a file to check for deletion.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.zhong);
        assertEquals("标准", size.getText().toString());

        settings.findViewById(R.id.fontsize_l1).performClick();
        tapInDialog("大号");
        until(() -> "大号".equals(size.getText().toString()));
        String[] stored = new String[1];
        // The storage adapter answers through a callback, so the value is kept in a one-element
        // array and waited for; "3" is the expected stored delta for the large size.
        WXSDKEngine.getIWXStorageAdapter().getItem("font-delta", r -> stored[0] = String.valueOf(r.get("data")));
        until(() -> "3".equals(stored[0]));
        // A new SettingActivity, built without an intent, has to read the stored size back.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        until(() -> "大号".equals(((TextView) again.findViewById(R.id.zhong)).getText().toString()));

        TextView cacheSize = settings.findViewById(R.id.cache_size_tv);
        until(() -> !cacheSize.getText().toString().isEmpty());
        settings.findViewById(R.id.clear_cache_l1).performClick();
        tapInDialog("清空");
        assertFalse(cached.exists());
        // After clearing, the size label is empty rather than showing a zero size.
        assertEquals("", cacheSize.getText().toString());
        assertEquals(settings.getString(R.string.no_clear), ShadowToast.getTextOfLatestToast());

        // the push switch: on, then off, each answered by the push service
        ImageView push = settings.findViewById(R.id.push_chooseimg);
        settings.findViewById(R.id.push_ll).performClick();
        until(() -> settings.getString(R.string.setting_pushinfo_open).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.checkbox_setting_on, shadowOf(push.getDrawable()).getCreatedFromResId());
        assertTrue(PreferenceUtils.getInstance().getBoolean("issetting_pushopen", false));
        settings.findViewById(R.id.push_ll).performClick();
        until(() -> settings.getString(R.string.setting_pushinfo_close).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.checkbox_setting_off, shadowOf(push.getDrawable()).getCreatedFromResId());
        assertFalse(PreferenceUtils.getInstance().getBoolean("issetting_pushopen", true));
        // stored as on while the service is off: switching off fails and the switch stays
        PreferenceUtils.getInstance().putValue("issetting_pushopen", true);
        // A new screen, so it reads the switch state from the value just written.
        SettingActivity stale = Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
        stale.findViewById(R.id.push_ll).performClick();
        until(() -> stale.getString(R.string.setting_pushinfo_close_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PreferenceUtils.getInstance().getBoolean("issetting_pushopen", false));

        // About shows the app's version
        settings.findViewById(R.id.ahoutus_l1).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("版本号 1.2.9", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
        server.stop();
    }
}
