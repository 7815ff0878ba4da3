/*
 * Robolectric test that follows a tap from the news list into ArticleActivity. It gets the column
 * fragment through ColumnScrollFragmentTest.open and taps the fourth row of the first column's
 * list. It then builds the activity from the started intent and checks the HTML given to the
 * WebView and the comment count, all served by the local server.
 */
package com.eldero.android.product.component.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragmentTest;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a news item of the 要闻 list opens the article screen with the item's text and comment count. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    @Test
    public void tappedNewsOpensArticle() throws Exception {
        LocalServer server = TestServer.start();
        ColumnScrollFragment columns = ColumnScrollFragmentTest.open();
        RecyclerView rv = columns.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.infolist_rv);
        // More than three rows must be laid out before the child at index 3 exists.
        assertTrue(TestUtil.await(() -> rv.getChildCount() > 3));
        rv.getChildAt(3).performClick(); // 要闻第11条
        Intent intent = shadowOf(columns.getActivity()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds ArticleActivity from it
        // itself.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        WebView web = article.findViewById(R.id.article_wv);
        // The article body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last such call.
        assertTrue(TestUtil.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("要闻第11条") && html.contains("<p>要闻第11条。本文为本地示例内容。</p>"));
        TextView comments = article.findViewById(R.id.article_comment_num_tv);
        // The comment count text is expected to settle at "0".
        assertTrue(TestUtil.await(() -> "0".equals(comments.getText().toString())));
        server.stop();
    }
}
