/*
 * Fingerprint gate in front of the main screen: it checks for hardware and enrolled fingerprints,
 * then starts an authentication and opens MainActivity when it succeeds. Only one attempt is meant
 * to run at a time: each start cancels the previous one through the shared CancellationSignal
 * field, and onDestroy cancels the last one. The retry button runs the whole check again.
 */
package com.eldero.android.product.finger;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

/**
 * 指纹解锁：系统指纹验证通过后进入首页，否则显示系统给出的结果
 */
public class FingerActivity extends AppCompatActivity {
    private TextView tipTv;
    /**
     * Signal of the newest attempt; replaced on each start, so callbacks can tell stale attempts
     * from the current one.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_activity);
        tipTv = findViewById(R.id.finger_tip_tv);
        findViewById(R.id.finger_retry_btn).setOnClickListener(v -> startAuthenticate());
        startAuthenticate();
    }

    private void startAuthenticate() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        if (!manager.isHardwareDetected()) {
            tipTv.setText("您的手机不支持指纹识别功能");
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            tipTv.setText("您还未录入指纹");
            return;
        }
        if (cancellationSignal != null) {
            // Stops the running attempt before another starts.
            cancellationSignal.cancel();
        }
        // Kept in a final local so the callback can check whether it still belongs to the newest
        // attempt.
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        tipTv.setText(R.string.finger_verify);
        // Uses no crypto object and no flags.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                startActivity(new Intent(FingerActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected finger does not end the attempt, so the user can simply try again.
                tipTv.setText(R.string.finger_failed);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Cancelling an older attempt also reports an error; ignoring it keeps that
                // message from overwriting the tip of the newer attempt.
                if (signal != cancellationSignal) {
                    return;
                }
                tipTv.setText(errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                tipTv.setText(helpString);
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
