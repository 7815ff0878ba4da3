/*
 * Checks the settings update check against the version record that the local server serves from
 * server.data. One SettingActivity handles three checks, with the record edited between them. A
 * newer optional version shows a dialog whose 立即更新 leads through a download service to an install
 * intent. Raising minversion makes the dialog forced, and lowering newversion gives the up-to-date
 * toast.
 */
package com.eldero.android.product.component.versionupdate;

import static com.eldero.android.product.appproject.SettingActivityTest.tapInDialog;
import static com.eldero.android.product.component.mine.MineTest.texts;
import static com.eldero.android.product.component.mine.MineTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.eldero.android.complat.utils.StorageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.appproject.SettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;

/** "检查更新" in the settings against the server's version record. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private static String dialogText() {
        // Returns "" when no dialog has been shown, so the contains checks in the waits stay valid
        // before the first dialog appears.
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void newerVersionDownloadsAndReachesInstall() throws Exception {
        LocalServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = SettingActivityTest.openSettings();
        // The "new" marker appears once the automatic check on opening has seen a newer version.
        until(() -> settings.findViewById(R.id.check_update_new).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.check_update_ll).performClick();
        // The presence of "以后再说" shows the update can be put off.
        until(() -> dialogText().contains("V1.3.0版本更新啦～") && dialogText().contains("以后再说"));
        assertTrue(dialogText().contains("新增消息中心"));
        tapInDialog("立即更新");
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services, so the queued intent is handed to
        // DownloadIntentService, which handles it on the test thread.
        Robolectric.buildIntentService(DownloadIntentService.class, service).create().handleIntent();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK URI is served under the package name plus ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(StorageUtils.getDirPath(Environment.DIRECTORY_DOWNLOADS), "productAndroid.apk");
        // The downloaded file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/portal-1.3.0.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // With minversion equal to the offered 1.3.0, the dialog loses its later option and cannot
        // be cancelled.
        server.data.getAsJsonObject("version").addProperty("minversion", "1.3.0");
        settings.findViewById(R.id.check_update_ll).performClick();
        until(() -> dialogText().contains("V1.3.0版本更新啦～") && !dialogText().contains("以后再说"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // With newversion lowered to 1.2.9, no newer version is offered and only the most-recent
        // toast appears.
        server.data.getAsJsonObject("version").addProperty("newversion", "1.2.9");
        settings.findViewById(R.id.check_update_ll).performClick();
        until(() -> settings.getString(R.string.check_version_mostnew_app).equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
    }
}
