/*
 * Tests the personal-centre fragments that MainActivity's tabs build for different sites, and
 * holds helpers the favorite and message tests also use. A test picks a site through main, which
 * stores the site id and waits for the first channel fragment. It then opens a tab and finds its
 * fragment by type. Login state changes through the SDK's cached login plus an RxBus event.
 * Rendered text is polled with until and texts until the page reacts. Each test starts its own
 * local server and stops it afterwards.
 */
package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import io.reactivex.plugins.RxJavaPlugins;
import localserver.LocalServer;

/** The "我的" pages as MainActivity's tabs build them from the server's channels of a site. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Login payload that login writes to the SDK cache; the logged-in pages render its real name
     * masked as *三.
     */
    public static final String LOGIN = "{\"jwtToken\":\"j1\",\"data\":{\"base\":{\"username\":\"13800000001\",\"uuid\":\"13800000001\",\"employeeMobile\":\"13800000001\"},"
            + "\"real\":{\"realName\":\"张三\",\"idNumber\":\"110101199001011234\"}}}";
    LocalServer server;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Tries at most 100 times, idling the main looper and sleeping 50 ms between tries, which
     * gives background work about five seconds. A final idle and assertTrue make a condition that
     * is still false fail the test instead of returning quietly.
     */
    public static void until(BooleanSupplier c) {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // until declares no checked exceptions, so the interrupt is wrapped.
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(c.getAsBoolean());
    }

    /**
     * Flattens a view tree into the texts of its visible TextViews, in depth-first order, each
     * followed by "|". A hidden view drops its whole subtree. For example, a layout holding the
     * TextViews 更多 and 社保查询 gives "更多|社保查询|".
     */
    public static String texts(View v) {
        // a pull-to-refresh header sits above the page until pulled: not part of what shows
        if (v.getVisibility() != View.VISIBLE || v instanceof com.scwang.smart.refresh.layout.api.RefreshHeader) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        // The loop condition doubles as the ViewGroup check, so a leaf view runs it zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** MainActivity of a site, once its channel tabs show. */
    public static ActivityController<MainActivity> main(String site) {
        // The site id must be in preferences before the activity is built, so the channels it
        // loads belong to that site.
        PreferenceUtils.getInstance().put("siteid", site);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tag "1" is the first channel's fragment; once it exists, the tab bar has been filled.
        until(() -> main.get().getSupportFragmentManager().findFragmentByTag("1") != null);
        return main;
    }

    /** Opens a tab of MainActivity (the last one through the more-channels dialog); returns the fragment it shows. */
    public static <T extends Fragment> T tab(FragmentActivity main, int tab, Class<T> type) {
        // Tab indexes 0 to 4 select these five tab views in order.
        int[] tabs = {R.id.home_tab_rl, R.id.service_tab_rl, R.id.matter_tab_rl, R.id.interaction_tab_rl, R.id.mine_tab_rl};
        main.findViewById(tabs[tab]).performClick();
        // Idling lets the click's fragment transaction or dialog appear before the checks below.
        ShadowLooper.idleMainLooper();
        // A latest dialog holding the more-channels grid means the click opened a chooser. In that
        // case the last grid item is clicked, and its channel is shown in a WrapFragmentActivity
        // built from the started intent.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.more_channels_gv) != null) {
            android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.more_channels_gv);
            grid.performItemClick(null, grid.getCount() - 1, 0);
            return find(Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), type);
        }
        return find(main, type);
    }

    /**
     * Polls the activity's fragments until one is an instance of type. If several match, the last
     * one in the manager's list is returned.
     */
    private static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        // A one-element holder lets the lambda store the match.
        Object[] f = new Object[1];
        until(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (type.isInstance(x)) f[0] = x;
            return f[0] != null;
        });
        return type.cast(f[0]);
    }

    /**
     * true caches the LOGIN payload and registers a user account type; false clears the cached
     * login. Either way the matching RxBus event is posted, and the pages under test react to that
     * event.
     */
    public static void login(boolean in) {
        if (in) {
            CacheUtils.saveLoginData(RuntimeEnvironment.getApplication(), LOGIN);
            CacheUtils.addAccountType(RuntimeEnvironment.getApplication(), AccountType.USER);
        } else {
            CacheUtils.clearLoginData(RuntimeEnvironment.getApplication());
        }
        RxBus.getInstance().postData(in ? "login" : "logout", null);
    }

    @Test
    public void mineNewFragmentShowsLoginStatesAndChannelApps() {
        MineNewFragment f = tab(main("8cd1afc2d8e841dea572b9dc67ab2dce").get(), 4, MineNewFragment.class);
        // Logged out, the header asks the user to log in.
        until(() -> texts(f.getView()).contains("你好，请登录") && texts(f.getView()).contains("我的认证"));
        login(true);
        // Logged in, the greeting shows the masked real name and the extra 个人空间 entry appears.
        until(() -> texts(f.getView()).contains("*三,您好") && texts(f.getView()).contains("个人空间"));
        login(false);
        until(() -> texts(f.getView()).contains("你好，请登录") && !texts(f.getView()).contains("个人空间"));
        // the worn medals show in the header
        f.showMedalList(Arrays.asList(new WearingMedalBean(), new WearingMedalBean()));
        ShadowLooper.idleMainLooper();
        // Two medal beans give two child views in the medal row.
        assertEquals(2, ((ViewGroup) f.getView().findViewById(R.id.wearing_medal_ll)).getChildCount());
    }

    @Test
    public void tfMineNewFragmentBuildsChannelSectionsForLoginStates() {
        TFMineNewFragment f = tab(main("site2").get(), 2, TFMineNewFragment.class);
        // An exact match pins both the content and the order of the logged-out sections.
        until(() -> texts(f.getView()).equals("您好，请登录|请登录后认证|站点二服务|暂无订阅|暂无收藏，去办事|"));
        login(true);
        until(() -> texts(f.getView()).startsWith("*三，您好|") && texts(f.getView()).contains("|社保查询|医疗挂号|")); // the server's subscriptions
    }

    @Test
    public void tfMineFragmentAndMineFragmentShowLoginStates() {
        ActivityController<MainActivity> main = main("site3");
        TFMineFragment t = tab(main.get(), 0, TFMineFragment.class);
        until(() -> texts(t.getView()).contains("你好，请登录|登录|"));
        login(true);
        until(() -> texts(t.getView()).contains("*三，您好|") && texts(t.getView()).contains("我的办件|2|"));

        MineFragment m = tab(main.get(), 1, MineFragment.class);
        // The SDK login from above is still cached, yet this page shows 立即登录 until the phone login
        // below.
        until(() -> texts(m.getView()).startsWith("立即登录|"));
        m.getView().findViewById(R.id.user_avatar_linear).performClick();
        UserPhoneLogin login = Robolectric.buildActivity(UserPhoneLogin.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("Passw0rd!");
        // Submitting sends the account and password to the local server; the login activity
        // finishes once it succeeds.
        login.findViewById(R.id.user_login_submit).performClick();
        until(login::isFinishing);
        // A pause and resume is driven so the page's resume handling runs with the new user.
        main.pause().resume();
        until(() -> texts(m.getView()).startsWith("张三|") && texts(m.getView()).endsWith("|退出登录|"));
        m.getView().findViewById(R.id.mine_subscribe_tv).performClick();
        SubscribeMyListActivity subscribed = Robolectric.buildActivity(SubscribeMyListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The subscription screen lists exactly the server's two subscribed apps, in order.
        until(() -> texts(subscribed.findViewById(R.id.favorite_rv)).equals("社保查询|医疗挂号|"));
        m.getView().findViewById(R.id.home_right_logout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog's positive button clears the saved user; one idle lets the
        // page redraw.
        ShadowLooper.idleMainLooper();
        // "立即登录|" is five characters, so the substring compares only the first text on the page.
        assertEquals("立即登录|", texts(m.getView()).substring(0, 5));
        assertEquals(null, new UserModel().getUserInfo());
        // once the pages are gone, a login message no longer reaches them
        main.pause().stop().destroy();
        List<Throwable> errors = new ArrayList<>();
        // Errors raised inside RxJava streams while the event is delivered are collected here
        // instead of going to the default handler; an empty list means none of the destroyed pages
        // failed on it.
        RxJavaPlugins.setErrorHandler(errors::add);
        login(true);
        // Restores the default handler so later tests are not affected.
        RxJavaPlugins.reset();
        assertEquals("[]", errors.toString());
    }

    @Test
    public void avatarPickedFromFileIsUploadedAndShown() throws Exception {
        // A saved user is needed because the upload is named after that user's uuid.
        new UserModel().saveUserInfo("{\"uuid\":\"13800000001\",\"loginname\":\"13800000001\",\"name\":\"张三\"}");
        // With storage granted, the album choice starts the picker instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = main("site3");
        MineFragment m = tab(main.get(), 1, MineFragment.class);
        m.getView().findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowLooper.idleMainLooper();
        // The album choice starts a pick-for-result, and the recorded request is used to send back
        // the result.
        Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The stub picture is copied into the app cache so a file URI can point at it.
        Files.copy(new File("stubs/server/files/pic1.png").toPath(), photo.toPath());
        // receiveResult delivers the file URI to the activity as if the picker had returned it.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> new UserModel().getUserInfo().getHeadurl() != null);
        String url = new UserModel().getUserInfo().getHeadurl();
        // The stored head URL points into the server's files path, named after the user.
        assertTrue(url.startsWith(server.baseUrl() + "files/head/13800000001.jpg"));
        assertTrue(server.uploads.containsKey("head/13800000001.jpg"));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        ImageView avatar = m.getView().findViewById(R.id.mine_user_avatar);
        // The avatar leaves its default resource drawable once the uploaded image has loaded.
        until(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.mine_user_avatar);
    }
}
