/*
 * Checks that PreferenceUtils values persist across instances: getDefault() and getInstance() read
 * and write one store, and ChannelModel picks up the stored siteid. Login info recorded by
 * LogUtils2 lives in a separate user_info store, which clearUserInfo empties.
 */
package com.eldero.android.complat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.android.product.component.channel.ChannelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    /** Values the app writes are read back by later instances, each in its own file. */
    @Test
    public void writtenValuesAreReadBackFromTheirFile() {
        // Before any write, the given default is returned.
        assertTrue(PreferenceUtils.getInstance().getBoolean("isFirst", true));
        PreferenceUtils.getDefault().put("isFirst", false); // as the help guide does
        PreferenceUtils.getDefault().putLong("acc1", 42L);
        PreferenceUtils.getInstance().put("siteid", "site2"); // as ChangeTabModule does
        assertFalse(PreferenceUtils.getInstance().getBoolean("isFirst", true));
        assertEquals(42L, PreferenceUtils.getInstance().getLong("acc1", 0));
        // ChannelModel takes its siteid from the stored value.
        assertEquals("site2", new ChannelModel().buildRequest("c1").get("siteid"));

        LogUtils2.recordLogin("{\"username\":\"13800000001\"}", 1);
        assertEquals("{\"username\":\"13800000001\"}", PreferenceUtils.getInstance("user_info").getString("userinfo", ""));
        // The value is absent from the default store, so user_info is a separate one; the
        // one-argument getString gives an empty string for a missing key.
        assertEquals("", PreferenceUtils.getInstance().getString("userinfo"));
        LogUtils2.clearUserInfo();
        // getByName reaches the same store as getInstance with that name.
        assertEquals("", PreferenceUtils.getByName("user_info").getString("userinfo", ""));
    }
}
