/*
 * Drives the SDK's authentication screens under Robolectric against a local server started fresh
 * for each test. Each screen is built from the intent the previous one started, and the tests
 * assert on toasts, results and the cached user. Shared helpers find views by visible text or
 * hint, wait for an exact latest toast, and solve the slider captcha by asking the server for the
 * gap behind the dialog's token. They also read the last SMS code the server recorded for a phone.
 * Tests that need a logged-in user first log in through the web view test's helper on the plain
 * host activity.
 */
package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.activity.org.OrgOfflineRegosterActivity;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.webview.H5WebViewScriptInterfaceTest;
import com.alipay.sdk.app.OpenAuthTask;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import localserver.LocalServer;

/** The auth centre's native checks, the password reset by SMS and both registration lists, against the auth stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees fresh server state; captcha and
     * sms query its auth part for the gap and the sent codes.
     */
    private LocalServer server;
    /**
     * A bare activity that serves as the context for logins and API calls that need no screen of
     * their own.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the most recent start from `from` and checks it targets c. It then builds c through
     * the full lifecycle with that intent, so the extras reach the new screen. If nothing was
     * started, the intent is null and the call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities(); // its for-result copy too, so later waits see only new starts
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Depth-first search that returns the first view whose text equals the given text or, for an
     * EditText, whose hint does. The text test comes first, so a filled field can match by its
     * content. String.valueOf turns a null text or hint into "null" instead of throwing.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))
                || v instanceof EditText && text.equals(String.valueOf(((EditText) v).getHint()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view whose text or hint is {@code text} (a list's rows are laid out first). */
    private static View find(Activity a, String text) {
        // List rows are not children of the list until it lays them out; populating them first
        // lets the search below reach row titles. Screens without an lv list skip this step.
        ListView lv = a.findViewById(R.id.lv);
        if (lv != null) shadowOf(lv).populateItems();
        View v = find(a.getWindow().getDecorView(), text);
        // A missing view fails here, naming the text that was sought.
        assertTrue("no " + text, v != null);
        return v;
    }

    /**
     * Locates the field by its exact hint, so the string must match the layout or resource hint
     * character for character.
     */
    private static void type(Activity a, String hint, String value) {
        ((EditText) find(a, hint)).setText(value);
    }

    /**
     * Compares only the most recent toast, so an expected toast that is quickly replaced by
     * another is not seen. On failure, the message shows both the expected text and the last
     * toast.
     */
    private static void toast(String text) {
        assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), TestUtil.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Drags the slider captcha to its gap. */
    private void captcha() throws Exception {
        // Assumes the newest dialog is the captcha; any other dialog here gives a
        // ClassCastException.
        BlockPuzzleDialog d = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = d.findViewById(R.id.captcha_seek);
        // Waiting for the bar to be enabled also means the puzzle has loaded, so the token read
        // below is set.
        assertTrue(TestUtil.await(bar::isEnabled));
        // The token is private, so it is read by reflection; the server maps that token to the gap
        // position.
        Field token = BlockPuzzleDialog.class.getDeclaredField("token");
        token.setAccessible(true);
        // Scales the gap by 1000 / (310 - 47) = 1000 / 263. For example, a gap of 100 gives
        // 380.23, which rounds to progress 380.
        bar.setProgress(Math.round(server.auth.captchaGap((String) token.get(d)) * 1000f / (310 - 47)));
        // Setting the progress does not end a drag, so the stop callback is invoked directly to
        // submit the position as a finger lift would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The dialog closes only after the server accepts the drop, so this also proves the
        // captcha passed.
        assertTrue(TestUtil.await(() -> !d.isShowing()));
    }

    /** The code just sent to phone (once the app has its answer). */
    private String sms(String phone) {
        // Waiting for the sent toast ensures the server has issued the code before it is read.
        toast("验证码已发送");
        // Clearing the toast stops a later wait for this same text from passing at once on the
        // stale toast.
        ShadowToast.reset();
        // The first element of the server's record for the phone is taken as the code.
        return server.auth.lastSms(phone)[0];
    }

    /** The row button of the auth centre's native list. */
    private static View row(Activity center, String title) {
        // Climbs two parents from the title text to the row layout and returns that row's btn.
        // This relies on the title sitting exactly two levels below the row root.
        return ((ViewGroup) find(center, title).getParent().getParent()).findViewById(R.id.btn);
    }

    @Test
    public void socialSecurityAndTelecomChecks() throws Exception {
        // The logged-in user's data fills the social security screen, which is why its name field
        // arrives prefilled and masked.
        H5WebViewScriptInterfaceTest.login(host, server, "13800000001");
        MyAuthCenterActivity center = Robolectric.buildActivity(MyAuthCenterActivity.class).setup().get();
        row(center, "社保卡认证").performClick();
        ShadowActivity.IntentForResult r = shadowOf(center).getNextStartedActivityForResult();
        // The same value, 600, comes back as the result code that marks a successful check.
        assertEquals(600, r.requestCode);
        SbAuthActivity sb = Robolectric.buildActivity(SbAuthActivity.class, r.intent).setup().get();
        assertEquals("张*", ((EditText) sb.findViewById(R.id.xm)).getText().toString());
        sb.findViewById(R.id.doSbAuth).performClick();
        // Empty card fields are refused on the device with the parameter-error toast.
        toast(sb.getString(R.string.param_error));
        ((EditText) sb.findViewById(R.id.sb_bh)).setText("SB9999");
        ((EditText) sb.findViewById(R.id.sb_kh)).setText("K0001");
        sb.findViewById(R.id.doSbAuth).performClick();
        toast("认证信息核验不一致");
        ((EditText) sb.findViewById(R.id.sb_bh)).setText("SB0001");
        sb.findViewById(R.id.doSbAuth).performClick();
        assertTrue(TestUtil.await(sb::isFinishing));
        assertEquals(600, shadowOf(sb).getResultCode());
        // Robolectric does not deliver activity results by itself, so the result is handed to the
        // centre here; the centre then refreshes its row.
        shadowOf(center).receiveResult(r.intent, 600, null);
        // The row's button is a TextView whose text switches to the verified label once the centre
        // has reloaded.
        assertTrue(TestUtil.await(() -> "已认证".equals(((TextView) row(center, "社保卡认证")).getText().toString())));

        row(center, "电信运营商认证").performClick();
        r = shadowOf(center).getNextStartedActivityForResult();
        TelcomAuthActivity tel = Robolectric.buildActivity(TelcomAuthActivity.class, r.intent).setup().get();
        ((EditText) tel.findViewById(R.id.smsCode)).setText("123456");
        tel.findViewById(R.id.doAuth).performClick();
        // Submitting before any code has been requested is refused with the send-code reminder.
        toast(tel.getString(R.string.send_sms_validate));
        tel.findViewById(R.id.getSmsCode).performClick();
        captcha();
        String code = sms("13800000001");
        ((EditText) tel.findViewById(R.id.smsCode)).setText(code.equals("000000") ? "000001" : "000000");
        tel.findViewById(R.id.doAuth).performClick();
        toast("短信验证码错误或已过期");
        ((EditText) tel.findViewById(R.id.smsCode)).setText(code);
        tel.findViewById(R.id.doAuth).performClick();
        assertTrue(TestUtil.await(tel::isFinishing));
        assertEquals(600, shadowOf(tel).getResultCode());
        // After a successful telecom check, the cached user records level "1".
        assertEquals("1", CacheUtils.getLoginUserInfo(tel).getTelecomLevel());
    }

    @Test
    public void passwordResetBySms() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.personResetPassText).performClick();
        // Both the person and the org reset links lead to the same type list; the login mode
        // decides which reset screen it opens.
        ResetPasswordTypeSelectActivity list = next(login, ResetPasswordTypeSelectActivity.class);
        find(list, "立即前往").performClick();
        ShadowActivity.IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PersonResetPasswordActivity.class.getName(), r.intent.getComponent().getClassName());
        PersonResetPasswordActivity reset = Robolectric.buildActivity(PersonResetPasswordActivity.class, r.intent).setup().get();
        ((EditText) reset.findViewById(R.id.phoneNumber)).setText("13800000002");
        reset.findViewById(R.id.getResetPassSmsCode).performClick();
        captcha();
        ((EditText) reset.findViewById(R.id.smsCode)).setText(sms("13800000002"));
        ((EditText) reset.findViewById(R.id.password)).setText("NewPass#1");
        ((EditText) reset.findViewById(R.id.passwordConfirm)).setText("NewPass#2");
        reset.findViewById(R.id.resetBtn).performClick();
        // Two different passwords stop the reset on the device with the mismatch toast.
        toast(reset.getString(R.string.register_pwd_neq_tips));
        ((EditText) reset.findViewById(R.id.passwordConfirm)).setText("NewPass#1");
        reset.findViewById(R.id.resetBtn).performClick();
        assertTrue(TestUtil.await(reset::isFinishing));
        // Forwards the reset screen's own result code to the list, which finishes once it receives
        // it.
        shadowOf(list).receiveResult(r.intent, shadowOf(reset).getResultCode(), null);
        assertTrue(list.isFinishing());
        // the new password is the one the server now checks
        H5WebViewScriptInterfaceTest.login(host, server, "13800000002");
        // A one-element array lets the anonymous callback store an answer that the test thread
        // then reads.
        String[] answer = {null};
        SccaAuthApi.verifyUserPassword(host, "NewPass#1", new HttpCallBack() {
            public void success(JSONObject j) {
                answer[0] = j.optString("message");
            }

            public void fail(String m) {
                answer[0] = m;
            }
        });
        // The await result is not asserted; a timeout leaves null and fails the assertEquals
        // below.
        TestUtil.await(() -> answer[0] != null);
        assertEquals("密码正确", answer[0]);

        // an org manager's reset link opens the org reset screens
        login.findViewById(R.id.orgLoginType).performClick();
        // Runs the posted work of the mode switch so the org reset link is live before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.orgResetPassText).performClick();
        list = next(login, ResetPasswordTypeSelectActivity.class);
        find(list, "立即前往").performClick();
        // Only the target class is checked; the org reset screen itself is not driven.
        assertEquals(OrgResetPasswordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationLists() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.personRegisterText).performClick();
        SccaPersonRegisterListActivity people = next(login, SccaPersonRegisterListActivity.class);
        find(people, "电子社保卡");
        // Sets the code the next Alipay authorisation returns; this code belongs to no bound user,
        // so registration is refused.
        OpenAuthTask.supplyAuthCode("alipay-unbound");
        people.findViewById(R.id.person_alipay_register).performClick();
        toast("该支付宝账号未绑定用户");
        OpenAuthTask.supplyAuthCode("alipay-auth-zhangsan");
        people.findViewById(R.id.person_alipay_register).performClick();
        // A bound Alipay code logs the user in, which shows up as cached user info.
        assertTrue(TestUtil.await(() -> CacheUtils.getLoginUserInfo(people) != null));
        assertEquals("13800000001", CacheUtils.getLoginUserInfo(people).getPhoneNumber());

        // e-social-security card: the card app hands back its security token; a card with no phone yet binds one by SMS
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // The permissions are granted before the click, so no permission prompt stands between the
        // click and the card app.
        people.findViewById(R.id.person_sbk_register).performClick();
        assertTrue(TestUtil.await(() -> shadowOf(people).peekNextStartedActivity() != null));
        assertTrue(shadowOf(people).peekNextStartedActivity().getStringExtra("url").startsWith("https://ssc.mohrss.gov.cn/impowerLogin?isIndep=1&")); // the SDK's base
        // Acts as the card app's JS call with action type 022 and a result carrying signNo and
        // security.
        next(people, ESSCMainActivity.class).esscJSCallNativeActionType("{\"actionType\":\"022\",\"result\":\"signNo=S1&security=sec-1\",\"callBack\":\"x\"}");
        // Checks that the parser takes parameters from a full URL and keeps the trailing '=' of a
        // padded value.
        assertEquals("c2VjLTE=", SheBaoLogin.getUrlParams("https://ssc.example/cb?security=c2VjLTE=&signNo=S1").get("security")); // a full URL, a padded token
        // The card has no phone yet, so the flow opens the phone binding screen for a result.
        assertTrue(TestUtil.await(() -> shadowOf(people).peekNextStartedActivityForResult() != null));
        CustomPhoneValidateActivity bind = Robolectric.buildActivity(CustomPhoneValidateActivity.class,
                shadowOf(people).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) bind.findViewById(R.id.phoneNumber)).setText("13800000002");
        bind.findViewById(R.id.getSmsCode).performClick();
        captcha();
        ((EditText) bind.findViewById(R.id.smsCode)).setText(sms("13800000002"));
        bind.findViewById(R.id.bindBtn).performClick();
        assertTrue(TestUtil.await(bind::isFinishing));
        assertEquals("13800000002", CacheUtils.getLoginUserInfo(bind).getPhoneNumber());

        people.findViewById(R.id.person_auth_register).performClick();
        PersonRegisterActivity reg = next(people, PersonRegisterActivity.class);
        type(reg, reg.getString(R.string.username_hint), "13800000009");
        find(reg, reg.getString(R.string.get_sms_code)).performClick();
        captcha();
        type(reg, reg.getString(R.string.smscode_hint), sms("13800000009"));
        type(reg, reg.getString(R.string.password_hint), "Reg#2024");
        // This hint is a literal in the layout, not a string resource, so it is matched as
        // written.
        type(reg, "请再次输入密码", "Reg#2024");
        reg.findViewById(R.id.formSubmit).performClick();
        assertTrue(TestUtil.await(reg::isFinishing));
        assertEquals("13800000009", CacheUtils.getLoginUserInfo(reg).getPhoneNumber());

        login.findViewById(R.id.orgLoginType).performClick();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.orgRegisterText).performClick();
        SccaOrgRegisterListActivity orgs = next(login, SccaOrgRegisterListActivity.class);
        find(orgs, "电子营业执照");
        orgs.findViewById(R.id.auth_register).performClick();
        NewOrgRegisterActivity org = next(orgs, NewOrgRegisterActivity.class);
        type(org, org.getString(R.string.username_hint), "13900000009");
        find(org, org.getString(R.string.get_sms_code)).performClick();
        captcha();
        type(org, org.getString(R.string.smscode_hint), sms("13900000009"));
        type(org, "请输入单位名称", "示例新公司");
        type(org, "请输入统一社会信用代码", "91510100MA6CDDDD4W");
        type(org, "请输入法定代表人姓名", "孙八");
        type(org, "请输入法定代表人身份证号", "110101200001015678");
        type(org, org.getString(R.string.password_hint), "Org#2024");
        org.findViewById(R.id.formSubmit).performClick();
        // Leaving the confirmation empty is refused with the mismatch toast, so no organisation is
        // registered yet.
        toast(org.getString(R.string.register_pwd_neq_tips));
        type(org, "请再次输入密码", "Org#2024");
        org.findViewById(R.id.formSubmit).performClick();
        assertTrue(TestUtil.await(org::isFinishing));
        assertEquals("示例新公司", CacheUtils.getOrgLoginUserInfo(org).getDeptName());

        // manual review: the applicant's phone is checked by SMS, then the organisation is filed
        orgs.findViewById(R.id.people_register).performClick();
        OrgOfflineRegosterActivity off = next(orgs, OrgOfflineRegosterActivity.class);
        type(off, "请输入姓名", "钱七");
        type(off, "请输入居民身份证号", "510104199004044567");
        type(off, "请输入手机号", "13900000010");
        // This screen sends its SMS without a captcha, so the code is read straight away.
        off.findViewById(R.id.getSmsCode).performClick();
        ((EditText) off.findViewById(R.id.smsCode)).setText(sms("13900000010"));
        off.findViewById(R.id.doNext).performClick();
        // The next step is started for a result, and it carries the verified phone as an extra.
        assertTrue(TestUtil.await(() -> shadowOf(off).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult step = shadowOf(off).getNextStartedActivityForResult();
        assertEquals(OfflineOtherOrgRegisterActivity.class.getName(), step.intent.getComponent().getClassName());
        assertEquals("13900000010", step.intent.getStringExtra("phoneNumber"));
    }

    @Test
    public void qrCodeFaceAuth() throws Exception {
        H5WebViewScriptInterfaceTest.login(host, server, "13800000001");
        String[] asked = {null};
        // The same QR flow runs twice; only the first picture should match the logged-in user.
        for (String face : new String[]{"face-zhangsan.png", "face-other.png"}) {
            String img = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/files", face)));
            // The face callback receives the user's name and ID number and answers with the
            // picture. Their concatenation is recorded to check what the flow asked for.
            QRCodeScanAuthUtils.processQrcode(host, "qr-" + face, (name, id, type, nation, listener) -> {
                asked[0] = name + id;
                listener.success(img);
            });
            // The matching face gives the success toast, the other gives the mismatch toast.
            toast(face.contains("zhangsan") ? "认证成功" : "人脸比对不一致");
        }
        // Holds the last round's values; both rounds ask about the same logged-in user.
        assertEquals("张三110101199001011234", asked[0]);
    }
}
