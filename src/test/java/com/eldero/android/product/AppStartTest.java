/*
 * Starts screens the way the app starts under Robolectric, then reads what they show.
 * startShowsAgreementThenPermissionNotice walks the splash screen's dialogs: the agreement, its
 * agree button, then the permission notice. Because of the test signing certificate, the splash
 * then shows a toast and finishes after two seconds of looper time. printScreen starts a chosen
 * activity against the local server, prints the visible texts of its window and of any showing
 * dialog, and draws both into a PNG. texts and collect do the text walk, which other tests reuse.
 */
package com.eldero.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.eldero.android.product.component.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start as Android does it: the manifest's Application, then its launcher activity.
 * README's start command runs {@link #printScreen()}: -Dactivity=&lt;class&gt; starts another
 * activity of the manifest instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private static final String PKG = "com.eldero.android.product";

    @Test
    public void startShowsAgreementThenPermissionNotice() {
        // This also holds when TestPortalApplication is used, since it extends PortalApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PortalApplication);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(String.join("", texts(agreement.getWindow().getDecorView())).contains("《用户服务协议》"));
        agreement.findViewById(R.id.tv_agree).performClick();
        // Idling the main looper runs any work the click posted, so getLatestDialog then returns
        // the next dialog.
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(String.join("", texts(notice.getWindow().getDecorView())).contains("权限申请"));
        // the signing certificate is not the app's: a toast, then the splash closes after 2 s
        assertEquals("非法应用，两秒后退出！", ShadowToast.getTextOfLatestToast());
        // Moves the main looper's clock forward two seconds, which runs the delayed close.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void printScreen() throws Exception {
        localserver.LocalServer server = TestServer.start();
        // Unset or empty means the manifest's launcher activity. A leading dot is relative to PKG,
        // e.g. ".appproject.MainActivity" becomes
        // com.eldero.android.product.appproject.MainActivity.
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(PKG);
        } else {
            intent = new Intent().setClassName(PKG, name.startsWith(".") ? PKG + name : name);
        }
        // The activity type is loaded from the component's class name; a name that is not an
        // Activity fails here with asSubclass's ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== screen of " + cls.getName());
        for (String t : texts(activity.getWindow().getDecorView())) System.out.println("  " + t);
        // getLatestDialog may return a dialog that was already dismissed, so it is printed and
        // drawn only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            for (String t : texts(dialog.getWindow().getDecorView())) System.out.println("  " + t);
        }
        savePng(activity.getWindow().getDecorView(), dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                new File("target/screen.png"));
        server.stop();
    }

    /**
     * Returns the non-empty texts of visible TextViews in depth-first child order. A hidden view
     * also hides everything under it, because collect stops there.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Lays the window out at a fixed 1080 by 1920 and draws it. A dialog is measured 900 wide and
     * at most 1920 tall, the screen is dimmed with black at alpha 120 of 255, and the dialog is
     * drawn centred; e.g. a 900 by 600 dialog is shifted by (90, 660). Any failure only prints a
     * line, so the test still passes.
     */
    private static void savePng(View view, View dialog, File file) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            if (dialog != null) {
                dialog.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
                canvas.drawARGB(120, 0, 0, 0);
                canvas.translate((1080 - dialog.getMeasuredWidth()) / 2f, (1920 - dialog.getMeasuredHeight()) / 2f);
                dialog.draw(canvas);
            }
            // The target folder may not exist yet, and FileOutputStream needs it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("== no picture: " + e);
        }
    }
}
