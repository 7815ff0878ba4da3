/*
 * Robolectric tests of the column screens. On the 新闻 tab, the column tabs are reordered and
 * trimmed in the drag dialog, and the order is read back from a fresh MainActivity. On the 服务 tab,
 * the grid leads through WrapFragmentActivity and ColumnMultiActivity to a list of infos. Helpers
 * drive the screen directly: open builds MainActivity and returns its ColumnScrollFragment, tap
 * clicks list rows by their text, touch sends raw motion events for the drag, and tabs and
 * shownPage read what is on screen. Robolectric only records started intents, so each one is built
 * into its activity by hand.
 */
package com.eldero.android.product.component.column.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The 新闻 channel's column tabs: the drag dialog reorders and removes columns, and the order holds when the screen starts again. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScrollFragmentTest {
    @Test
    public void dragDialogOrderSurvivesRestart() throws Exception {
        Hybrid.deviceId(); // a device has an ANDROID_ID: the user key of the saved order
        LocalServer server = TestServer.start();
        ColumnScrollFragment columns = open();
        // The tabs start in the order the server sends the columns.
        assertEquals("[要闻, 本地, 图片, 专题]", tabs(columns).toString());
        columns.getView().findViewById(R.id.column_more_iv).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is added to the parent fragment manager under the tag managerColumn.
        ColumnDragDialogFragment dialog = (ColumnDragDialogFragment) columns.getParentFragmentManager().findFragmentByTag("managerColumn");
        RecyclerView grid = dialog.getView().findViewById(R.id.recy);
        // long press 要闻 and drag it onto 本地
        View from = grid.findViewHolderForAdapterPosition(1).itemView;
        // A down event at the item's centre comes before the long press, so the drag that follows
        // starts from a pointer position.
        touch(grid, MotionEvent.ACTION_DOWN, from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f);
        from.performLongClick();
        ShadowLooper.idleMainLooper();
        View to = grid.findViewHolderForAdapterPosition(2).itemView;
        // The first move goes to the target's top-left corner and the second to its right side at
        // mid-height, far enough across for the two items to swap; the up event then drops the
        // dragged item.
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft(), to.getTop());
        touch(grid, MotionEvent.ACTION_MOVE, to.getRight() - 2, to.getTop() + to.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, to.getRight() - 2, to.getTop() + to.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertEquals("[本地, 要闻, 图片, 专题]", tabs(columns).toString());
        ViewPager pager = columns.getView().findViewById(R.id.column_vp);
        // After the swap, the page in view must be 本地's own list, which contains the item 本地新闻3.
        assertTrue(TestUtil.await(() -> shownPage(pager).contains("本地新闻3"))); // the first tab shows its own list
        // in edit mode a tap moves 专题 to the more list
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping 专题 at position 4 leaves three tabs, with 专题 gone.
        assertEquals("[本地, 要闻, 图片]", tabs(columns).toString());
        dialog.dismiss();
        // The condition never holds, so the call runs through its whole wait; during that time the
        // saves can reach the server before the screen is built again.
        TestUtil.await(() -> false); // the saves go out unanswered to the view
        // the screen starts again: the saved order comes back from the server
        columns = open();
        assertEquals("[本地, 要闻, 图片]", tabs(columns).toString());
        // outside edit mode a tap on a column of the dialog selects its tab
        columns.getView().findViewById(R.id.column_more_iv).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (ColumnDragDialogFragment) columns.getParentFragmentManager().findFragmentByTag("managerColumn");
        ((RecyclerView) dialog.getView().findViewById(R.id.recy)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tapped grid row at position 3 is 图片, the third tab, so the selected tab index is 2.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((TabLayout) columns.getView().findViewById(R.id.column_tl)).getSelectedTabPosition());
        server.stop();
    }

    /** The 服务 channel's grid: 办事大厅 lists its columns, a category among them its sub-columns, and one of those its infos. */
    @Test
    public void serviceGridOpensSubColumnPages() throws Exception {
        LocalServer server = TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching tabs only after the fragment tagged "1" exists means the bottom tabs are
        // already set up.
        TestUtil.await(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null);
        activity.findViewById(R.id.matter_tab_rl).performClick();
        ShadowLooper.idleMainLooper();
        // matter_tab_rl shows the fragment tagged "3", whose column_rv holds the 服务 grid.
        RecyclerView grid = activity.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.column_rv);
        tap(grid, "办事大厅");
        WrapFragmentActivity hall = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView columns = hall.findViewById(R.id.column_rv);
        assertTrue(TestUtil.await(() -> TestUtil.texts(columns).equals(Arrays.asList("个人办事", "法人办事"))));
        // queryColumns for svc_bs with level bs_gr must find the two columns that loading the hall
        // stored.
        assertTrue(TestUtil.await(() -> new ColumnModel().queryColumns("svc_bs", "", "bs_gr").size() == 2)); // the lower level reaches the cache
        // saveColumns throws JSONException for a reply that is not JSON; catching it lets the next
        // line check that both cached columns are still there.
        try {
            new ColumnModel().saveColumns("svc_bs", "<html>"); // a reply that is not JSON keeps the cache
        } catch (JSONException expected) {
        }
        assertEquals(2, new ColumnModel().queryColumns("svc_bs", "", "bs_gr").size());
        tap(columns, "个人办事");
        ColumnMultiActivity sub = Robolectric.buildActivity(ColumnMultiActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        RecyclerView subColumns = sub.findViewById(R.id.column_rv);
        assertTrue(TestUtil.await(() -> TestUtil.texts(subColumns).equals(Arrays.asList("社保业务", "户籍业务"))));
        tap(subColumns, "社保业务");
        WrapFragmentActivity infos = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
        assertTrue(TestUtil.await(() -> TestUtil.texts(infos.getWindow().getDecorView()).contains("社保关系转移办理指南")));
        server.stop();
    }

    /**
     * Waits until the text appears in the list, then clicks every row whose texts contain it, so
     * several matching rows are all clicked. Idling the looper afterwards lets the started
     * activity be recorded before the caller reads it.
     */
    private static void tap(RecyclerView rv, String text) {
        assertTrue(TestUtil.await(() -> TestUtil.texts(rv).contains(text)));
        for (int i = 0; i < rv.getChildCount(); i++) if (TestUtil.texts(rv.getChildAt(i)).contains(text)) rv.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** MainActivity behind the splash, its second tab (新闻): the column tabs once loaded. */
    public static ColumnScrollFragment open() {
        // Returns only once tab "2", the second bottom tab, has at least one column tab;
        // ArticleActivityTest also relies on that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.await(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null);
        activity.findViewById(R.id.service_tab_rl).performClick();
        ShadowLooper.idleMainLooper();
        ColumnScrollFragment f = (ColumnScrollFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(TestUtil.await(() -> tabs(f).size() > 0));
        return f;
    }

    /**
     * The page in view is the pager child whose left edge equals the scroll offset; if no child
     * matches, the result is an empty list.
     */
    private static List<String> shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return TestUtil.texts(pager.getChildAt(i));
        }
        return new ArrayList<>();
    }

    /**
     * Returns the tab texts in order; a tab without text appears as the string "null".
     */
    private static List<String> tabs(ColumnScrollFragment f) {
        TabLayout tl = f.getView().findViewById(R.id.column_tl);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tl.getTabCount(); i++) out.add(String.valueOf(tl.getTabAt(i).getText()));
        return out;
    }

    /**
     * Sends one event with down time and event time both set to now and meta state 0, then idles
     * the looper so whatever the grid posts in response runs before the next step.
     */
    private static void touch(RecyclerView rv, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
