/*
 * Drives FingerActivity through Robolectric's fingerprint shadow. It first sets hardware present
 * with no enrolled finger, then enrolls one finger and runs a failed and a successful
 * authentication. The shadow is set up before the activity is built because the first tip is
 * already checked right after setup. Each outcome is read from the tip TextView, from whether an
 * activity was started and from isFinishing.
 */
package com.eldero.android.product.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class FingerActivityTest {

    @Test
    public void unlocksOnlyWithMatchingFinger() {
        // Without this feature flag, the fingerprint hardware shadow alone would not describe a
        // device with a sensor.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        FingerActivity activity = Robolectric.buildActivity(FingerActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.finger_tip_tv);
        assertEquals("您还未录入指纹", tip.getText().toString());

        // Enrolls one finger; the retry button runs the check again and now reaches the verify
        // prompt.
        fm.setDefaultFingerprints(1);
        activity.findViewById(R.id.finger_retry_btn).performClick();
        assertEquals(activity.getString(R.string.finger_verify), tip.getText().toString());
        fm.authenticationFails();
        // Authentication callbacks arrive on the main looper, so it is idled before the tip is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.finger_failed), tip.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed match neither opens MainActivity nor closes the screen.
        assertFalse(activity.isFinishing());
        fm.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
