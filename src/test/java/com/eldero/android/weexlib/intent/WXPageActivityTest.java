/*
 * Opens a Weex page activity from an intent and checks that its extras set the bundle URL, the
 * title and a hidden top bar. It also checks that a module's screen result is routed back through
 * the page and that the back icon closes it.
 */
package com.eldero.android.weexlib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.weexlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {
    @Test
    public void opensBundleAndHandsResultsToItsModules() throws Exception {
        String url = "http://127.0.0.1/weex/dist/views/home.js";
        // WeexHideBar is passed as the string "true", and the top bar must end up GONE.
        WXPageActivity p = Robolectric.buildActivity(WXPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class)
                .putExtra(WXPageActivity.URL, url).putExtra(WXPageActivity.TITLE, "首页").putExtra("WeexHideBar", "true")).setup().get();
        assertEquals(url, p.getWXSDKInstance().getBundleUrl());
        assertEquals("首页", ((TextView) p.findViewById(R.id.weex_title_tv)).getText().toString());
        assertEquals(View.GONE, p.findViewById(R.id.weex_top_rl).getVisibility());
        // a module's screen result comes back through the page
        Hybrid.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Hybrid.weex(p.getWXSDKInstance(), "chooseImage", "takePhotos", "1", "cb", "{}");
        // A cancelled camera result with no data reaches takePhotos' callback "cb" as the message
        // 已取消.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("已取消", Hybrid.reply(p.getWXSDKInstance(), "cb").getString("msg"));
        // Clicking the back icon is enough to set the activity finishing.
        p.findViewById(R.id.weex_back_iv).performClick();
        assertTrue(p.isFinishing());
    }
}
