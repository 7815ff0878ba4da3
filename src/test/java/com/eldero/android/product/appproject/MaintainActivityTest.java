/*
 * Starts MaintainActivity on its own and checks that it shows the maintenance tip and that its
 * exit button finishes it.
 */
package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eldero.android.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintainActivityTest {

    @Test
    public void showsNoticeAndOnlyExits() {
        MaintainActivity activity = Robolectric.buildActivity(MaintainActivity.class).setup().get();
        assertEquals("系统正在维护中，请稍后再试", ((TextView) activity.findViewById(R.id.maintain_tip_tv)).getText().toString());
        activity.findViewById(R.id.maintain_exit_btn).performClick();
        // isFinishing is already true right after the click, so no looper idling is needed.
        assertTrue(activity.isFinishing());
    }
}
