/*
 * Exercises the notification module's toast, alert, confirm, prompt, comment, action sheet,
 * picker, preloader and isFirst calls on a Hybrid page. Dialog buttons are pressed by their label,
 * or by id on the dialog Hybrid returns. Each answer is read back under the call's callback id,
 * except isFirst, which is checked through the call's return value.
 */
package com.eldero.android.weexlib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.weexlib.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationModuleTest {
    @Test
    public void dialogsToastsAndIsFirst() throws Exception {
        WXSDKInstance w = Hybrid.page("http://127.0.0.1/weex/dist/views/home.js").getWXSDKInstance();
        Hybrid.weex(w, "notification", "toast", "你好", "t");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals("true", Hybrid.reply(w, "t").getString("result"));
        Hybrid.weex(w, "notification", "alert", "{\"title\":\"t\",\"message\":\"m\",\"buttonName\":\"好\"}", "a");
        Hybrid.click("好");
        // An alert's only button reports index 0.
        assertEquals(0, Hybrid.reply(w, "a").getJSONObject("data").getInt("buttonIndex"));
        Hybrid.weex(w, "notification", "confirm", "{\"message\":\"m\",\"buttonLabels\":[\"取消\",\"确定\"]}", "c2");
        Hybrid.click("确定");
        // buttonIndex is the label's position in buttonLabels: the second of two gives 1, and the
        // third of three gives 2.
        assertEquals(1, Hybrid.reply(w, "c2").getJSONObject("data").getInt("buttonIndex"));
        Hybrid.weex(w, "notification", "confirm", "{\"message\":\"m\",\"buttonLabels\":[\"甲\",\"乙\",\"丙\"]}", "c3");
        Hybrid.click("丙");
        assertEquals(2, Hybrid.reply(w, "c3").getJSONObject("data").getInt("buttonIndex"));
        Hybrid.weex(w, "notification", "confirm", "{\"message\":\"m\"}", "c0");
        // Without buttonLabels, no reply exists when it is read, and no button is clicked.
        assertNull(Hybrid.reply(w, "c0"));
        Hybrid.weex(w, "notification", "prompt", "{\"title\":\"名字\",\"buttonLabels\":[\"好\"]}", "p");
        ((EditText) Hybrid.dialog().findViewById(R.id.complat_dialog_input)).setText("张三");
        // The text typed into the prompt's input comes back as data.value.
        Hybrid.click("好");
        assertEquals("张三", Hybrid.reply(w, "p").getJSONObject("data").getString("value"));
        // comment: empty and blank text are refused, the trimmed text is sent
        Hybrid.weex(w, "notification", "comment", "{}", "cm");
        Dialog comment = Hybrid.dialog();
        EditText input = comment.findViewById(R.id.complat_dialog_input);
        // OK on empty input shows comment_toast_one. The same dialog and input take the later
        // tries, so the dialog stays usable after a refusal.
        comment.findViewById(R.id.complat_dialog_ok).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        // Spaces alone give comment_toast_two, a different toast from the one for empty input.
        input.setText("  ");
        comment.findViewById(R.id.complat_dialog_ok).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
        input.setText(" 很好 ");
        comment.findViewById(R.id.complat_dialog_ok).performClick();
        assertEquals("很好", Hybrid.reply(w, "cm").getString("data"));
        Hybrid.weex(w, "notification", "actionSheet", "{\"title\":\"选\",\"otherButtons\":[\"甲\",\"乙\"]}", "s");
        Hybrid.click("乙");
        // Action-sheet indexes count otherButtons from 0.
        assertEquals(1, Hybrid.reply(w, "s").getJSONObject("data").getInt("buttonIndex"));
        Hybrid.weex(w, "notification", "showPicker", "{\"index\":2,\"data\":[\"a\",\"b\",\"c\"]}", "k");
        // OK without moving the picker returns the preset index 2.
        Hybrid.dialog().findViewById(R.id.complat_dialog_ok).performClick();
        assertEquals(2, Hybrid.reply(w, "k").getJSONObject("data").getInt("buttonIndex"));
        Hybrid.weex(w, "notification", "showPreloader", "加载中", "l1");
        Dialog loading = Hybrid.dialog();
        assertTrue(loading.isShowing());
        // hidePreloader takes only a callback id and hides the dialog that showPreloader opened.
        Hybrid.weex(w, "notification", "hidePreloader", "l2");
        assertFalse(loading.isShowing());
        assertEquals("true", Hybrid.reply(w, "l2").getString("result"));
        // With nothing stored, isFirst returns false. After "isFirst" is stored as false, it
        // returns true.
        assertEquals(false, Hybrid.weex(w, "notification", "isFirst", "{}", "f"));
        PreferenceUtils.getInstance().putBoolean("isFirst", false);
        assertEquals(true, Hybrid.weex(w, "notification", "isFirst", "{}", "f"));
    }
}
