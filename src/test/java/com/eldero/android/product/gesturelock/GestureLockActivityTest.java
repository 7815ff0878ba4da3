/*
 * Sets a gesture pattern from the settings screen and then unlocks with it. A login record is
 * stored first with addLoginInfo, so both activities run with a logged-in user. draw replays a
 * path of point indices on GestureLockView as touch events, and tip reads the message shown after
 * each attempt. The first GestureLockActivity, started from settings, records and confirms a
 * pattern. The second one, built without an intent, checks the saved pattern.
 */
package com.eldero.android.product.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.widget.GestureLockView;

import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {

    /**
     * Sends DOWN at the first point, MOVE at each later point and UP at the last one, all with the
     * same timestamp. It then idles the looper so the activity's reaction is applied before the
     * caller reads the tip.
     */
    private static void draw(GestureLockActivity activity, int... points) {
        GestureLockView view = activity.findViewById(R.id.gesture_lock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // pointCenter gives view coordinates for a point index, so a path does not depend on
            // the screen size.
            float[] p = view.pointCenter(points[i]);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        float[] p = view.pointCenter(points[points.length - 1]);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static String tip(GestureLockActivity activity) {
        return ((TextView) activity.findViewById(R.id.gesture_tip_tv)).getText().toString();
    }

    @Test
    public void gestureSavedInSettingsThenUnlocks() throws Exception {
        SccaAuthSdkUtils.addLoginInfo(RuntimeEnvironment.getApplication(), new JSONObject(
                "{\"status\":\"0x0000\",\"jwtToken\":\"jwt-1\",\"data\":{\"base\":{\"username\":\"13800000001\",\"displayName\":\"张三\",\"publicSecurityLevel\":\"1\"},"
                        + "\"real\":{\"realName\":\"张三\",\"certNo\":\"110101199001011234\"}}}"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_gesture_unlocking).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), open.getComponent().getClassName());
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, open).setup().get();
        // A two-point path is rejected as too short and nothing is recorded.
        draw(lock, 0, 1);
        assertEquals(lock.getString(R.string.gesture_too_short), tip(lock));
        draw(lock, 0, 1, 2, 5);
        // The first four-point path is recorded; this different second path (4 instead of 5 at the
        // end) is reported as not matching.
        draw(lock, 0, 1, 2, 4);
        assertEquals(lock.getString(R.string.gesture_not_same), tip(lock));
        draw(lock, 0, 1, 2, 5);
        // Two matching draws of 0,1,2,5 save the pattern, close the screen and turn on
        // isOpenGesture.
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertTrue(PreferenceUtils.getInstance().getBoolean("isOpenGesture", false));

        // the splash starts it for a logged-in user with the gesture lock on
        GestureLockActivity unlock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        // 0,1,2,4 differs from the saved 0,1,2,5, so the unlock is refused and the screen stays
        // open.
        draw(unlock, 0, 1, 2, 4);
        assertEquals(unlock.getString(R.string.gesture_wrong), tip(unlock));
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }
}
