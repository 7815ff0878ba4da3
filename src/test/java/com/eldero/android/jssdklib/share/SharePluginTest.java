/*
 * Checks the Share plugin's onMenuShare menu. Choosing a platform whose app is not installed shows
 * a toast and starts nothing. Once the test installs that package through the shadow package
 * manager, choosing a platform sends a text share wrapped in a chooser. The shared text is the
 * content and the URL joined by one space. With ApiConfig.enableShareComponent off, the call gives
 * no answer and shows a toast.
 */
package com.eldero.android.jssdklib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {
    /**
     * One share object; the expected chooser text is its contentStr, a space, then its
     * shareUrlStr.
     */
    static final String SHARE = "[{\"titleStr\":\"标题\",\"shareUrlStr\":\"https://h5.portal.example/a\",\"contentStr\":\"内容\"}]";

    @Test
    public void shareGoesToInstalledPlatformOnly() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        Hybrid.exec(a, "Share", "onMenuShare", SHARE);
        Hybrid.click("微信好友");
        assertEquals("没有安装该软件，暂时无法分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        Hybrid.exec(a, "Share", "onMenuShare", SHARE);
        Hybrid.click("微信朋友圈");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("内容 https://h5.portal.example/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        ApiConfig.enableShareComponent = false;
        Hybrid.Calls off = Hybrid.exec(a, "Share", "onMenuShare", SHARE);
        // Restored at once, because the flag is static and outlives this test.
        ApiConfig.enableShareComponent = true;
        assertTrue(off.results.isEmpty());
        assertEquals("社交分享组件未被开启", ShadowToast.getTextOfLatestToast());
    }
}
