/*
 * Robolectric test that the help guide has three pages and swiping past the last one does three
 * things: it starts MainActivity, finishes the guide, and stores false under the isFirst
 * preference. A swipe between earlier pages starts nothing.
 */
package com.eldero.android.product.appproject.helpguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpGuideActivityTest {

    /**
     * Fake-drags the pager left by 0.6 of its width, enough to move it on one page. Idling the
     * main looper runs the queued scroll and page-change work before the caller checks what was
     * started.
     */
    private static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swipingPastLastGuidePageEntersMain() {
        HelpGuideActivity activity = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        swipeLeft(pager);
        // Moving from page 0 to page 1 must not start any activity; only leaving the last page
        // leads on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Jumps to index 2, the last of the three pages, without animation, so the next swipe goes
        // past the end.
        pager.setCurrentItem(2, false);
        swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceUtils.getInstance().getBoolean("isFirst", true));
    }
}
