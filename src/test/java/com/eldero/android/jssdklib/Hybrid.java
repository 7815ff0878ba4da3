package com.eldero.android.jssdklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support for the hybrid containers: a page's cordova.exec through the activity's PluginManager. */
public final class Hybrid {
    private Hybrid() {
    }

    /** A CallbackContext that keeps every result the plugin sends. */
    public static class Calls extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        public Calls(CordovaWebView webView) {
            super("cb" + System.nanoTime(), webView);
        }

        @Override
        public void sendPluginResult(PluginResult r) {
            results.add(r);
        }

        /** The message of the last result, or null. */
        public String last() {
            if (results.isEmpty()) return null;
            PluginResult r = results.get(results.size() - 1);
            return r.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? r.getStrMessage() : r.getMessage();
        }
    }

    public static WebviewActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL, url).putExtra(WebviewActivity.TITLE, "测试");
        return Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
    }

    /** A Weex page on a bundle URL, as WXPageActivity.intentActivity opens it. */
    public static com.eldero.android.weexlib.intent.WXPageActivity page(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.eldero.android.weexlib.intent.WXPageActivity.class)
                .putExtra(com.eldero.android.weexlib.intent.WXPageActivity.URL, url).putExtra(com.eldero.android.weexlib.intent.WXPageActivity.TITLE, "页面");
        return Robolectric.buildActivity(com.eldero.android.weexlib.intent.WXPageActivity.class, i).setup().get();
    }

    /** Calls module.method as the Weex JS bridge does (a JSCallback argument is a callback id). */
    public static Object weex(com.taobao.weex.WXSDKInstance w, String module, String method, Object... args) throws Exception {
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        Object r = w.callModuleMethod(module, method, a);
        ShadowLooper.idleMainLooper();
        return r;
    }

    /** The last reply on a Weex callback id, or null. */
    public static org.json.JSONObject reply(com.taobao.weex.WXSDKInstance w, String id) {
        List<Object> l = w.getCallbackData(id);
        return l.isEmpty() ? null : (org.json.JSONObject) l.get(l.size() - 1);
    }

    public static CordovaWebView appView(CordovaActivity a) {
        try {
            java.lang.reflect.Field f = CordovaActivity.class.getDeclaredField("appView");
            f.setAccessible(true);
            return (CordovaWebView) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls service.action as cordova.exec does and returns the callback; args is a JSON array text. */
    public static Calls exec(CordovaActivity a, String service, String action, String args) throws Exception {
        return exec(appView(a), service, action, args);
    }

    public static Calls exec(CordovaWebView web, String service, String action, String args) throws Exception {
        CordovaPlugin plugin = web.getPluginManager().getPlugin(service);
        Calls c = new Calls(web);
        try {
            // as PluginManager.exec answers: false is an unknown action, a JSONException a bad argument
            if (!plugin.execute(action, new JSONArray(args), c)) c.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        } catch (org.json.JSONException e) {
            c.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** The status of the last result (PluginResult.Status ordinal), or -1. */
    public static int status(Calls c) {
        return c.results.isEmpty() ? -1 : c.results.get(c.results.size() - 1).getStatus();
    }

    /** Gives the host the ANDROID_ID a device has (Robolectric has none) and rereads it into ApiConfig; before TestServer.start. */
    public static void deviceId() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        com.eldero.android.complat.api.ApiConfig.init(RuntimeEnvironment.getApplication());
    }

    /** Signs 张三 in on the auth server (its Alipay login) and keeps the session as the auth SDK does; returns the reply. */
    public static org.json.JSONObject signIn(localserver.LocalServer server) throws Exception {
        String reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "auth/services/rest/alipayLogonByAuthCodeSdk")
                .post(new okhttp3.FormBody.Builder().add("authCode", "alipay-auth-zhangsan").build()).build()).execute().body().string();
        android.content.Context c = RuntimeEnvironment.getApplication();
        cn.com.torromex.sccaauthsdk.utils.CacheUtils.addAccountType(c, cn.com.torromex.sccaauthsdk.conf.AccountType.USER);
        cn.com.torromex.sccaauthsdk.utils.CacheUtils.saveLoginData(c, reply);
        org.json.JSONObject o = new org.json.JSONObject(reply);
        cn.com.torromex.sccaauthsdk.utils.CacheUtils.addJwtToken(c, o.getString("jwtToken"));
        return o;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main looper until cond holds (at most 5 s). */
    public static boolean waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the latest dialog whose text is text. */
    public static void click(String text) {
        if (dialog() instanceof android.app.AlertDialog && ((android.app.AlertDialog) dialog()).getListView() != null) {
            // an AlertDialog item list: click the row with this text
            int i = java.util.Arrays.asList(shadowOf((android.app.AlertDialog) dialog()).getItems()).indexOf(text);
            if (i < 0) throw new AssertionError("no " + text);
            shadowOf((android.app.AlertDialog) dialog()).clickOnItem(i);
        } else {
            View v = find(dialog().getWindow().getDecorView(), text);
            if (v == null) throw new AssertionError("no " + text);
            v.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
