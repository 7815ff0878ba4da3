/*
 * Runs a countdown on the button that sends the SMS code. It keeps the button disabled and shows
 * the seconds left on each tick. At the end it enables the button again and puts back its old
 * label.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时，计时中按钮不可点击
 */
public class SmsCountTimer extends CountDownTimer {
    private final TextView textView;
    /**
     * The label is taken once, in the constructor, so it must already be the final label when the
     * timer is built.
     */
    private final CharSequence text;

    public SmsCountTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the fraction: at 59 500 ms left the button reads 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        cancel();
        textView.setEnabled(true);
        textView.setText(text);
    }
}
