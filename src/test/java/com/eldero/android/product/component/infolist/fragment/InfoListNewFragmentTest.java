/*
 * Opens the column pager through ColumnScrollFragmentTest.open and takes its first child fragment
 * as the news list. It then follows the list's paging against the local server: a first page of
 * ten items, one load-more that adds two, and a refused load-more after that short page.
 */
package com.eldero.android.product.component.infolist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragmentTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The 要闻 column's list: ten a page, the pinned item first, a pull up loads the rest and ends the paging. */
@RunWith(RobolectricTestRunner.class)
public class InfoListNewFragmentTest {
    @Test
    public void listPagesThroughColumn() throws Exception {
        LocalServer server = TestServer.start();
        ColumnScrollFragment columns = ColumnScrollFragmentTest.open();
        InfoListNewFragment list = (InfoListNewFragment) columns.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = list.getView().findViewById(R.id.infolist_rv);
        // The adapter count reaches ten once the first page has arrived.
        assertTrue(TestUtil.await(() -> rv.getAdapter().getItemCount() == 10));
        // Text index 0 is the pinned item, placed ahead of the ordered list; the ordered items
        // follow from index 1.
        assertEquals("要闻第3条", TestUtil.texts(rv).get(0));
        assertEquals("要闻第12条", TestUtil.texts(rv).get(2));
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.infolist_refresh_layout);
        refresh.autoLoadMore();
        // The load-more animation needs main-looper time before its request is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Ten plus two: the second page holds only two items, fewer than the page size of ten.
        assertTrue(TestUtil.await(() -> rv.getAdapter().getItemCount() == 12));
        // Scrolling to the last position binds the final rows, so their texts can be read.
        rv.scrollToPosition(11);
        ShadowLooper.idleMainLooper();
        assertTrue(TestUtil.texts(rv).contains("要闻第1条"));
        assertFalse(refresh.autoLoadMore()); // the short page ended the paging
        server.stop();
    }
}
