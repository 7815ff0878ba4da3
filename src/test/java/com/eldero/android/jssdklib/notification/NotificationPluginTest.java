/*
 * Checks the Notification plugin's dialogs and their answers. Alert, confirm and action sheet
 * reply with the clicked button's index, prompt replies with the typed value, and the preloader
 * and toast reply "success". One step calls execute off the main thread and checks that the dialog
 * still appears once the main looper runs.
 */
package com.eldero.android.jssdklib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest {
    @Test
    public void dialogsAnswerButtonIndexAndInput() throws Exception {
        WebviewActivity a = Hybrid.open("about:blank");
        Hybrid.Calls alert = Hybrid.exec(a, "Notification", "alert", "[\"标题\",\"内容\",\"知道了\"]");
        Hybrid.click("知道了");
        assertEquals(0, new JSONObject(alert.last()).getInt("buttonIndex"));
        // cordova.exec reaches execute on the bridge thread: the dialog is still shown
        Hybrid.Calls bridged = new Hybrid.Calls(Hybrid.appView(a));
        // execute is called directly here, so there is no Hybrid.exec looper idling and no mapping
        // of a false return or JSONException.
        Thread js = new Thread(() -> {
            try {
                Hybrid.appView(a).getPluginManager().getPlugin("Notification").execute("alert", new JSONArray("[\"t\",\"m\",\"好\"]"), bridged);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        js.start();
        // join waits for execute to return. The dialog it posted shows only after the main looper
        // is idled.
        js.join();
        ShadowLooper.idleMainLooper();
        Hybrid.click("好");
        assertEquals(0, new JSONObject(bridged.last()).getInt("buttonIndex"));
        // Buttons come as a JSON array and indexes count from 0 in that order, so the second
        // button answers 1.
        Hybrid.Calls confirm = Hybrid.exec(a, "Notification", "confirm", "[\"t\",\"m\",[\"确定\",\"取消\"]]");
        Hybrid.click("取消");
        assertEquals(1, new JSONObject(confirm.last()).getInt("buttonIndex"));
        // The text is typed into the dialog's input before the button is clicked, and the reply's
        // value is that text.
        Hybrid.Calls prompt = Hybrid.exec(a, "Notification", "prompt", "[\"t\",\"m\",[\"好\"]]");
        ((EditText) Hybrid.dialog().findViewById(R.id.complat_dialog_input)).setText("张三");
        Hybrid.click("好");
        assertEquals("张三", new JSONObject(prompt.last()).getString("value"));
        Hybrid.Calls sheet = Hybrid.exec(a, "Notification", "actionSheet", "[\"选择\",\"\",[\"甲\",\"乙\"]]");
        Hybrid.click("乙");
        assertEquals(1, new JSONObject(sheet.last()).getInt("buttonIndex"));
        assertEquals("success", Hybrid.exec(a, "Notification", "showPreloader", "[\"加载中\"]").last());
        // Right after showPreloader the latest dialog is the loading dialog, and hidePreloader
        // dismisses that same one.
        Dialog loading = Hybrid.dialog();
        assertTrue(loading.isShowing());
        assertEquals("success", Hybrid.exec(a, "Notification", "hidePreloader", "[]").last());
        assertFalse(loading.isShowing());
        assertEquals("success", Hybrid.exec(a, "Notification", "toast", "[\"你好\"]").last());
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // confirm without buttons shows nothing and answers nothing
        Hybrid.Calls none = Hybrid.exec(a, "Notification", "confirm", "[\"t\",\"m\"]");
        // A confirm without a button array sends no result. The latest dialog is still the loading
        // dialog, so no new dialog was shown.
        assertTrue(none.results.isEmpty());
        assertTrue(Hybrid.dialog() == loading);
    }
}
