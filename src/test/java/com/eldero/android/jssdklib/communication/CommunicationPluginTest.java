/*
 * Checks that each Communication action starts an activity whose data is the argument behind its
 * scheme, and that a partial action name is refused.
 */
package com.eldero.android.jssdklib.communication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationPluginTest {
    @Test
    public void dialSmsAndMailIntents() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        String[][] cases = {{"callPhone", "10086", "tel:10086"}, {"sendMessage", "10086", "smsto:10086"}, {"sendEmail", "a@b.cn", "mailto:a@b.cn"}};
        for (String[] c : cases) {
            Hybrid.exec(a, "Communication", c[0], "[\"" + c[1] + "\"]");
            // getNextStartedActivity pops one intent per call, so each case reads exactly the
            // intent its own exec started.
            assertEquals(c[2], shadowOf(a).getNextStartedActivity().getDataString());
        }
        // only the whole action name counts
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), Hybrid.status(Hybrid.exec(a, "Communication", "Phone", "[\"10086\"]")));
    }
}
