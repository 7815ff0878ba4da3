/*
 * Checks that favorites saved on the local server through the signed addCollect request show up in
 * the screens the personal centre opens. Each test starts its own server before it runs and stops
 * it afterwards. collect saves favorites first and blocks until the server confirms each one. The
 * test then opens a site's MainActivity, clicks a favorites entry and builds the started activity
 * from the recorded intent. MineTest.until polls between steps so the asynchronous loads and the
 * main looper can catch up before each text check.
 */
package com.eldero.android.product.component.favorite;

import static com.eldero.android.product.component.mine.MineTest.texts;
import static com.eldero.android.product.component.mine.MineTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteAppActivity;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineNewFragment;
import com.eldero.android.product.component.mine.MineTest;
import com.eldero.android.product.component.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import localserver.LocalServer;

/** The user's favorites on the server, listed by the screens the personal centre opens. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    /**
     * Account id that owns every seeded favorite and is also the uuid of the user saved later, so
     * the logged-in list queries the same account the favorites were added for.
     */
    private static final String USER = "13800000001";
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // A fresh server is started before every test and stopped in stop after it.
        server = TestServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Adds one favorite for USER and waits for the success callback. The type is passed on as
     * given: the tests use "2" for items shown in the info list and "1" for items shown in the app
     * list.
     */
    private static void collect(String id, String name, String type) {
        // A one-element array lets the anonymous callback set the flag, because a captured local
        // must be effectively final.
        boolean[] done = {false};
        SignedApi.request("YOUR_APP_ID", "addCollect", new FavoriteModel().requestAddCollect(USER, "张三", USER, USER, id, name, type), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            // A failure leaves the flag false, so until gives up after its polling limit and the
            // assertion fails the test.
            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        // Blocks by polling the main looper, because the callback arrives asynchronously.
        until(() -> done[0]);
    }

    @Test
    public void favoriteInfosOpenFromMineFragment() {
        collect("b1", "轮播新闻1", "2");
        collect("m2", "系统消息2", "2");
        FragmentActivity main = MineTest.main("site3").get();
        View row = MineTest.tab(main, 1, MineFragment.class).getView().findViewById(R.id.mine_myfavor_tv);
        // logged out: the list has nobody's favorites
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // This first click runs with no saved user, so the screen it starts has no owner to list
        // favorites for.
        row.performClick();
        // getNextStartedActivity pops the intent the click recorded; building from it and calling
        // setup drives the activity through create, start and resume.
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> texts(none.getWindow().getDecorView()).contains("暂无收藏"));
        // Saving a user whose uuid and loginname are USER makes the next opening of the list ask
        // for that account's favorites.
        new UserModel().saveUserInfo("{\"uuid\":\"" + USER + "\",\"loginname\":\"" + USER + "\",\"name\":\"张三\"}");
        row.performClick();
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The second instance must list both seeded info favorites, while the first showed the
        // empty text.
        until(() -> texts(fav.findViewById(R.id.infolist)).contains("轮播新闻1") && texts(fav.findViewById(R.id.infolist)).contains("系统消息2"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void favoriteAppsOpenFromMineNewFragmentAndReloadOnCollect() {
        // A type "1" favorite, which appears later in the app list.
        collect("app_sb", "社保查询", "1");
        MineTest.login(true);
        MineNewFragment mine = MineTest.tab(MineTest.main("8cd1afc2d8e841dea572b9dc67ab2dce").get(), 4, MineNewFragment.class);
        // The page ends with the apps section: its heading, the more link, then the single
        // favorite app.
        until(() -> texts(mine.getView()).endsWith("常用应用|更多|社保查询|"));
        ArrayList<View> more = new ArrayList<>();
        mine.getView().findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
        // The last view with the text 更多 is used, because earlier sections of the page can carry
        // the same link text.
        more.get(more.size() - 1).performClick();
        FavoriteAppActivity apps = Robolectric.buildActivity(FavoriteAppActivity.class, shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        until(() -> texts(apps.findViewById(R.id.favorite_rv)).contains("社保查询"));
        // Adds a second app while the app screen is already open; nothing redraws yet.
        collect("app_gjj", "公积金查询", "1");
        // Posting the "collect" event is what makes the open app screen load again and pick up the
        // new favorite.
        RxBus.getInstance().postData("collect", null);
        until(() -> texts(apps.findViewById(R.id.favorite_rv)).contains("公积金查询"));
    }
}
