/*
 * Gesture password screen with two modes, chosen by whether a gesture was saved in preferences
 * when the screen was created. With none saved it enrolls: the first valid gesture is held in
 * memory, a matching second one is saved, the gesture lock is switched on and an RxBus event is
 * posted, and a mismatch restarts enrollment. With one saved it unlocks: a match opens
 * MainActivity, and anything else marks the view as wrong.
 */
package com.eldero.android.product.gesturelock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.widget.GestureLockView;

/**
 * 手势密码：未保存手势时（从设置页打开）绘制两次并保存，已保存时（启动页打开）比对后进入首页
 */
public class GestureLockActivity extends AppCompatActivity {
    private GestureLockView lockView;
    private TextView tipTv;
    /**
     * Read once in onCreate; empty means enrollment mode for the life of this screen.
     */
    private String savedGesture;
    private String firstGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_lock_activity);
        tipTv = findViewById(R.id.gesture_tip_tv);
        lockView = findViewById(R.id.gesture_lock_view);
        savedGesture = PreferenceUtils.getInstance().getString("gesture_password", "");
        tipTv.setText(StringUtils.isEmpty(savedGesture) ? R.string.gesture_draw_new : R.string.gesture_draw_unlock);
        lockView.setOnGestureListener(this::onGestureComplete);
    }

    public void onGestureComplete(String gesture) {
        // The drawn path is cleared after every finished gesture, whatever the outcome.
        lockView.clear();
        // Fewer than four points is rejected in both modes, e.g. "012" is too short while "0124"
        // passes.
        if (gesture.length() < 4) {
            tipTv.setText(R.string.gesture_too_short);
        } else if (StringUtils.isEmpty(savedGesture)) {
            if (firstGesture == null) {
                firstGesture = gesture;
                tipTv.setText(R.string.gesture_draw_again);
            } else if (firstGesture.equals(gesture)) {
                // Stored as the view's digit string, e.g. "0125".
                PreferenceUtils.getInstance().putString("gesture_password", gesture);
                PreferenceUtils.getInstance().putBoolean("isOpenGesture", true);
                RxBus.getInstance().postData("gesturelock", true);
                ToastUtils.showShort(R.string.gesture_saved);
                finish();
            } else {
                // A mismatch drops the first gesture, so both have to be drawn again.
                firstGesture = null;
                tipTv.setText(R.string.gesture_not_same);
            }
        } else if (savedGesture.equals(gesture)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            lockView.setError(true);
            tipTv.setText(R.string.gesture_wrong);
        }
    }
}
