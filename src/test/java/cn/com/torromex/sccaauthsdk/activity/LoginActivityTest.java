/*
 * Walks the SDK's login routes from the host app's main screen to the mine page showing the
 * logged-in user. Each test opens the login screen through the mine page and fills fields. Most
 * tests also solve the slider captcha through the server and check that the login screen finishes
 * and the mine page shows the greeting or org name. openLogin sets the mine and login fields that
 * every other helper uses, so it or openOrgLogin must run first in each test. OCR, liveness and
 * WeChat replies are driven by building their activities with prepared intents. personFaceLogin
 * swaps the static login types and restores them in a finally block.
 */
package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cloudwalk.libproject.LiveActivity;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.action.sheet.UIActionSheetView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.TestUtil;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.wxapi.WXEntryActivity;
import com.galsafen.ocrmanager.OcrManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The logins of the auth SDK, from the app's "我的" page (under the "更多" tab) back to it with the user shown. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Started fresh for each test and queried for captcha gaps and the last SMS codes.
     */
    private LocalServer server;
    /**
     * The mine page, set by openLogin; userShown reads the greeting from it.
     */
    private Activity mine;
    /**
     * The login screen, set by openLogin; type and click act on it.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personPasswordLogin() throws Exception {
        openLogin();
        type(R.id.userName, "13800000001");
        click(R.id.personAccountLoginBtn);
        // An empty password is refused on the device, before any protocol dialog or captcha.
        assertEquals("账户或者密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "wrong");
        click(R.id.personAccountLoginBtn);
        // Agreeing in the protocol dialog leads on to the captcha.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // a drop beside the gap is refused and a new puzzle comes
        drag(40);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.captcha_tips);
        await(() -> "验证失败".equals(tips.getText().toString()));
        // Advances the main looper by one second so the replacement puzzle loads before the next
        // drag.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        drag(0);
        // The exact drop passes the captcha, but the server rejects the wrong password.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.password, "Passw0rd!");
        click(R.id.personAccountLoginBtn);
        // No protocol dialog comes this time, because it was agreed on the first attempt.
        drag(0);
        await(login::isFinishing);
        // The greeting shows the user's name masked.
        await(() -> "*三,您好".equals(userShown()));
        // the login row now opens the person's profile, whose logout brings the login prompt back
        mine.findViewById(R.id.rl_to_login).performClick();
        Activity profile = Robolectric.buildActivity(PersonProfileActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("张*", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        profile.findViewById(R.id.profileLogout).performClick();
        await(() -> "你好，请登录".equals(userShown()));
    }

    /** A person without basic real-name verification verifies during the login and is then logged in. */
    @Test
    public void unverifiedPersonVerifiesWhileLoggingIn() throws Exception {
        openLogin();
        type(R.id.userName, "13800000003");
        type(R.id.password, "Wangwu#2024");
        ((CheckBox) login.findViewById(R.id.agreeRegister)).setChecked(true);
        click(R.id.personAccountLoginBtn);
        drag(0);
        // The server reports this user as unverified, and the login shows an alert offering
        // verification.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the alert starts the basic verification screen, which is built from that
        // intent.
        Activity auth = Robolectric.buildActivity(BaseAuthActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) auth.findViewById(R.id.realName)).setText("王五");
        ((EditText) auth.findViewById(R.id.idNumber)).setText("110101197003033457");
        auth.findViewById(R.id.baseAuthBtn).performClick();
        // A mismatched name and ID number is refused, and the login stays open.
        await(() -> "姓名与证件号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.idNumber)).setText("110101197003033456");
        auth.findViewById(R.id.baseAuthBtn).performClick();
        await(login::isFinishing);
        await(() -> "*五,您好".equals(userShown()));
    }

    @Test
    public void personSmsLogin() throws Exception {
        openLogin();
        // Clicks the clickable ancestor of the label, since the text view itself may have no
        // listener.
        clickText(login.findViewById(R.id.otherLoginTypeLayout), "短信登录");
        click(R.id.getSmsCode);
        // With no phone entered, the toast repeats the username hint.
        assertEquals(login.getString(R.string.username_hint), ShadowToast.getTextOfLatestToast());
        type(R.id.phoneNumber, "13800000002");
        click(R.id.getSmsCode);
        drag(0);
        await(() -> login.getString(R.string.sms_code_has_send).equals(ShadowToast.getTextOfLatestToast()));
        // The real code with an "x" in front is certain to be wrong.
        type(R.id.smsCode, "x" + server.auth.lastSms("13800000002")[0]);
        click(R.id.personSmsLoginBtn);
        // The protocol dialog appears on the first login click; agreeing sends the login.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        await(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.smsCode, server.auth.lastSms("13800000002")[0]);
        click(R.id.personSmsLoginBtn);
        await(login::isFinishing);
        await(() -> "*四,您好".equals(userShown()));
    }

    @Test
    public void orgPasswordLogin() throws Exception {
        openOrgLogin("账号登录");
        click(R.id.orgAccountLoginBtn);
        // The checks run in order: the account first, then the password, each with its own toast.
        assertEquals(login.getString(R.string.org_account_hint), ShadowToast.getTextOfLatestToast());
        pickOrg(R.id.orgUserName, R.id.selectAccountOrgLayout, "示例商贸有限公司");
        click(R.id.orgAccountLoginBtn);
        assertEquals(login.getString(R.string.password_hint), ShadowToast.getTextOfLatestToast());
        type(R.id.orgPassword, "OrgPass#2");
        click(R.id.orgAccountLoginBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        drag(0);
        await(login::isFinishing);
        await(() -> "示例商贸有限公司".equals(userShown()));
        mine.findViewById(R.id.rl_to_login).performClick();
        Activity profile = Robolectric.buildActivity(OrgProfileActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("91510100MA6CBBBB2Y", ((TextView) profile.findViewById(R.id.profileIdCard)).getText().toString());
    }

    @Test
    public void orgSmsLogin() throws Exception {
        openOrgLogin("短信登录");
        pickOrg(R.id.phoneNumber, R.id.selectSmsOrgLayout, "示例科技有限公司");
        click(R.id.getOrgLoginSmsCode);
        drag(0);
        await(() -> login.getString(R.string.sms_code_has_send).equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.smsCode, server.auth.lastSms("13900000001")[0]);
        click(R.id.orgSmsLoginBtn);
        // The org SMS login refuses with a toast rather than a dialog while the protocol box is
        // unticked.
        assertEquals(login.getString(R.string.register_check_protocal_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.agreeRegister)).setChecked(true);
        click(R.id.orgSmsLoginBtn);
        await(login::isFinishing);
        await(() -> "示例科技有限公司".equals(userShown()));
    }

    /** An org that signs in by its e-business licence: its password login sends it to the WeChat mini program, whose answer logs it in. */
    @Test
    public void orgLicenceLoginThroughWeChat() throws Exception {
        openOrgLogin("账号登录");
        pickOrg(R.id.orgUserName, R.id.selectAccountOrgLayout, "示例科技有限公司");
        ((CheckBox) login.findViewById(R.id.agreeRegister)).setChecked(true);
        // Two rounds: the first finds WeChat missing and gets the not-installed toast. The test
        // then installs the WeChat package so the second round can launch the mini program.
        for (int i = 0; i < 2; i++) {
            type(R.id.orgPassword, "OrgPass#1");
            click(R.id.orgAccountLoginBtn);
            drag(0);
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (i == 0) {
                await(() -> login.getString(R.string.wx_not_install).equals(ShadowToast.getTextOfLatestToast()));
                PackageInfo wx = new PackageInfo();
                wx.packageName = "com.tencent.mm";
                shadowOf(login.getPackageManager()).installPackage(wx);
            }
        }
        // The id is read after the second confirmation; waiting for it to change shows the mini
        // program launch stored a new one.
        String qrid = CacheUtils.getBusinessQrID(login);
        await(() -> !qrid.equals(CacheUtils.getBusinessQrID(login)));
        // WeChat comes back from the mini program to the app's WXEntryActivity
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{}";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The checksum is built from the same empty content and package name as the extras beside
        // it, so the three agree.
        Intent back = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "").putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("", 0, "com.tencent.mm"));
        // The entry activity is only created, not set up, and the test then waits for the login to
        // finish.
        Robolectric.buildActivity(WXEntryActivity.class, back).create();
        await(login::isFinishing);
        await(() -> "示例科技有限公司".equals(userShown()));
    }

    /** Face login, offered when the host lists it first: the supplied ID card and face picture log the person in. */
    @Test
    public void personFaceLogin() throws Exception {
        // Saves the host's login types so the finally block can restore them for the other tests.
        PersonLoginType[] types = SccaAuthConfig.personLoginTypes;
        SccaAuthConfig.personLoginTypes = new PersonLoginType[]{PersonLoginType.SCAN_FACE_LOGIN, PersonLoginType.ACCOUNT_LOGIN};
        try {
            openLogin();
            type(R.id.phoneNumber, "13800000001");
            ((CheckBox) login.findViewById(R.id.agreeRegister)).setChecked(true);
            click(R.id.personFaceLoginBtn);
            File card = File.createTempFile("card", ".json");
            Files.write(card.toPath(), "{\"name\":\"张三\",\"idNum\":\"110101199001011234\"}".getBytes(StandardCharsets.UTF_8));
            // The OCR activity is given the path of a temporary JSON file that holds the card's
            // name and ID number.
            Robolectric.buildActivity(OcrManager.OcrActivity.class, shadowOf(login).getNextStartedActivity()
                    .putExtra("result_path", card.getPath())).create();
            // The ID card screen opened by the OCR result is built from that intent, and its
            // confirm button leads on to the liveness check.
            IdCardShowActivity show = Robolectric.buildActivity(IdCardShowActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            show.findViewById(R.id.idCardConfirm).performClick();
            // The liveness activity is given the face picture that matches this user.
            Robolectric.buildActivity(LiveActivity.class, shadowOf(show).getNextStartedActivity()
                    .putExtra("image_path", new File("stubs/server/files/face-zhangsan.png").getAbsolutePath())).create();
            await(login::isFinishing);
            await(() -> "*三,您好".equals(userShown()));
        } finally {
            SccaAuthConfig.personLoginTypes = types;
        }
    }

    /** Alipay, the e-social-card and the e-business licence log in on their web pages, opened once the user agrees to the protocol. */
    @Test
    public void webLoginsOpenTheirPages() throws Exception {
        openLogin();
        clickText(login.findViewById(R.id.otherLoginTypeLayout), "支付宝登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // The page URL is the base URL joined to the path from the request config.
        assertEquals(SccaAuthConfig.BASE_URL + RequestUrlConfig.H5_ALIPAY_URL.url, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        // the e-social-card entry is ignored within the 3 s shared with Alipay; the protocol is agreed by now
        clickText(login.findViewById(R.id.otherLoginTypeLayout), "电子社保卡登录");
        // The ignored click starts nothing, so there is no next activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Sleeps in real time past the 3 s window before the second click.
        Thread.sleep(3000);
        clickText(login.findViewById(R.id.otherLoginTypeLayout), "电子社保卡登录");
        assertEquals(SccaAuthConfig.BASE_URL + RequestUrlConfig.H5_ESSC_URL.url, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        click(R.id.orgLoginType);
        click(R.id.orgOnlineRegisterBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        assertEquals(SccaAuthConfig.BASE_URL + RequestUrlConfig.H5_LICENSE_URL.url, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    /** MainActivity, its "更多" tab, "我的", the login row: the login screen. */
    private void openLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's label becomes the more-channels text only once the main screen is ready.
        await(() -> main.getString(R.string.more_channels).equals(((TextView) main.findViewById(R.id.mine_tab_tv)).getText().toString()));
        main.findViewById(R.id.mine_tab_rl).performClick();
        GridView more = ShadowDialog.getLatestDialog().findViewById(R.id.more_channels_gv);
        // Clicks every grid item labelled "我的", which opens the mine page.
        for (int i = 0; i < more.getCount(); i++) if ("我的".equals(more.getItemAtPosition(i))) shadowOf(more).performItemClick(i);
        mine = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the mine page's fragment has placed the login row.
        await(() -> mine.findViewById(R.id.rl_to_login) != null);
        assertEquals("你好，请登录", userShown());
        mine.findViewById(R.id.rl_to_login).performClick();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    private void openOrgLogin(String way) {
        openLogin();
        click(R.id.orgLoginType);
        clickText(login.findViewById(R.id.orgOtherLoginTypeLayout), way);
    }

    /**
     * Types the shared manager phone, opens the organisation picker and picks the organisation by
     * its shown name.
     */
    private void pickOrg(int phoneField, int picker, String org) {
        type(phoneField, "13900000001");
        click(picker);
        await(() -> ShadowDialog.getLatestDialog() instanceof UIActionSheetView);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), org);
    }

    private String userShown() {
        return ((TextView) mine.findViewById(R.id.tv_item_name)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click so work the click posted has run before the next step.
     */
    private void click(int id) {
        login.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the clickable view holding the given text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue(text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Matches text only, not hints, unlike the search in the other screen test.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Drags the captcha's slider to the gap (plus offset px of the picture) and lets it go. */
    private void drag(int offset) throws Exception {
        // Unlike the captcha helper in the other test, this does not wait for the dialog to close,
        // since a wrong drop keeps it open.
        BlockPuzzleDialog d = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = d.findViewById(R.id.captcha_seek);
        await(bar::isEnabled);
        java.lang.reflect.Field token = BlockPuzzleDialog.class.getDeclaredField("token");
        token.setAccessible(true);
        // The server's gap plus the offset, scaled by 1000 / 263. For example, a gap of 100 with
        // offset 40 gives 532.3, which rounds to progress 532.
        int x = server.auth.captchaGap((String) token.get(d)) + offset;
        bar.setProgress(Math.round(x * 1000f / (310 - 47)));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Fails the test if the condition never becomes true within TestUtil's wait.
     */
    private static void await(BooleanSupplier condition) {
        assertTrue(TestUtil.await(condition));
    }
}
