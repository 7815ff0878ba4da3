/*
 * Seeds fourteen newer items into the server's message column and opens 我的消息 from MineFragment. It
 * checks the first page, the load-more footer, an item click, and a reopen from cache after the
 * server stops. Adapter counts are compared after subtracting two rows that are not messages.
 * title skips the header rows, so its index counts messages only.
 */
package com.eldero.android.product.component.message;

import static com.eldero.android.product.component.mine.MineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

/** "我的消息" from MineFragment: the server's message column, newest first, paged by send time, cached. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * A ListView adapter's items include header views, so the index is shifted by
     * getHeaderViewsCount to give the i-th message.
     */
    private static String title(ListView list, int i) {
        return ((InfoBean) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getTitle();
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void messagesListRefreshPageAndCache() throws Exception {
        LocalServer server = TestServer.start();
        // Each added item takes its column id from the server's messageColumn entry, so it lands
        // in this list. A larger i gives a later send time, which makes 新消息23 the newest.
        for (int i = 10; i < 24; i++) { // 8 messages in data.json + 14 newer ones: more than one page of 20
            server.data.getAsJsonArray("infos").add(LocalServer.obj("titleid", "mx" + i, "resourceid", server.data.get("messageColumn").getAsString(),
                    "titletext", "新消息" + i, "time", "2024-06-" + i + " 08:00:00"));
        }
        FragmentActivity main = MineTest.main("site3").get();
        MineTest.tab(main, 1, MineFragment.class).getView().findViewById(R.id.mine_message_tv).performClick();
        // The intent is kept so the cached run can reopen the same screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView list = messages.findViewById(R.id.infolist);
        until(() -> list.getAdapter().getCount() - 2 == 20);
        assertEquals("新消息23", title(list, 0));
        // A page of 20 is the 14 new messages plus the 6 newest stored ones, so index 19 is 系统消息3.
        assertEquals("系统消息3", title(list, 19));

        // The last child row is the load-more footer; clicking it requests the next page.
        list.getChildAt(list.getChildCount() - 1).performClick();
        until(() -> list.getAdapter().getCount() - 2 == 22);
        // 22 = 20 + the two oldest stored messages, with 系统消息1 last at index 21.
        assertEquals("系统消息1", title(list, 21));

        // The position is a raw list position, with header rows included.
        list.performItemClick(null, 1, 0);
        assertNotNull(shadowOf(messages).getNextStartedActivity());

        server.stop();
        MessageActivity cached = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView again = cached.findViewById(R.id.infolist);
        // Without the server, the first page of 20 comes back from the cache with the same newest
        // item on top.
        until(() -> again.getAdapter().getCount() - 2 == 20);
        assertEquals("新消息23", title(again, 0));
    }
}
