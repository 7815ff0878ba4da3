/*
 * Walks the phone account flows against the auth stub of the local server: registration from the
 * login screen, a password reset, then logins with the old and the new password, plus a social
 * sign-in. Each screen is built by replaying the intent that the previous activity started (next),
 * and fields are filled with type. until polls for server answers and toasts. server.auth.lastSms
 * returns the codes the stub issued to a number, so the test can enter a wrong code first and the
 * real one afterwards.
 */
package com.eldero.android.product.component.user;

import static com.eldero.android.product.component.mine.MineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineTest;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserPhoneRegisterTwo;
import com.eldero.android.product.component.user.activity.UserPhoneUpdatePass;
import com.eldero.android.product.component.user.activity.UserSocialLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Registration and password reset on the portal's phone screens, opened from MineFragment's login tap. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * One number is used for the login field, the SMS lookups and the final loginname check.
     */
    private static final String PHONE = "13912345678";

    /**
     * setText still passes through any InputFilter on the field, which the password check in the
     * reset step depends on.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a button after its 500 ms click throttle has passed. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // The extra 100 ms over the throttle keeps the click from being dropped.
        Thread.sleep(600);
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds and fully sets up the activity from the intent that `from` most recently started,
        // consuming that intent.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void userRegistersAndResetsPasswordFromThePhoneLogin() throws Exception {
        LocalServer server = TestServer.start();
        androidx.fragment.app.FragmentActivity main = MineTest.main("site3").get();
        MineTest.tab(main, 1, MineFragment.class).getView().findViewById(R.id.user_avatar_linear).performClick();
        UserPhoneLogin login = next(main, UserPhoneLogin.class);
        type(login, R.id.user_login_account, PHONE);
        login.findViewById(R.id.user_login_register).performClick();
        // Wait until the stub has issued a code, because the register tap sends the SMS
        // asynchronously.
        until(() -> server.auth.lastSms(PHONE) != null);
        UserPhoneRegisterTwo reg = next(login, UserPhoneRegisterTwo.class);
        // Picks a code that differs from the issued one: if the stub sent "000000", the test
        // enters "111111", otherwise "000000". The server must then reject it.
        type(reg, R.id.user_register_code, "000000".equals(server.auth.lastSms(PHONE)[0]) ? "111111" : "000000");
        type(reg, R.id.user_register_password, "abc123");
        type(reg, R.id.user_register_confirm_password, "abc124");
        tap(reg, R.id.user_register_submit);
        // Asserted right after the tap without polling, so the confirm-password mismatch is caught
        // on the device before any request.
        assertEquals(reg.getString(R.string.user_confirm_password_fail), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_register_confirm_password, "abc123");
        tap(reg, R.id.user_register_submit);
        until(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.user_register_code, server.auth.lastSms(PHONE)[0]);
        tap(reg, R.id.user_register_submit);
        until(reg::isFinishing);
        // A finished registration leaves the new account stored as the current user.
        assertEquals(PHONE, new UserModel().getUserInfo().getLoginname());

        login.findViewById(R.id.user_login_forget).performClick();
        // The reset screen starts asynchronously; peek leaves the intent queued so next can still
        // consume it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserPhoneUpdatePass reset = next(login, UserPhoneUpdatePass.class);
        type(reset, R.id.user_register_code, server.auth.lastSms(PHONE)[0]);
        type(reset, R.id.user_register_password, "new%Pass1");
        // The field drops the "%", so "new%Pass1" is stored as "newPass1", and that value is used
        // for the confirm field and the later login.
        assertEquals("newPass1", ((EditText) reset.findViewById(R.id.user_register_password)).getText().toString());
        type(reset, R.id.user_updatepass_confirm, "newPass1");
        reset.findViewById(R.id.user_register_submit).performClick();
        until(reset::isFinishing);

        type(login, R.id.user_login_password, "abc123");
        login.findViewById(R.id.user_login_submit).performClick();
        // The old password now fails, and the login screen stays open.
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.user_login_password, "newPass1");
        login.findViewById(R.id.user_login_submit).performClick();
        until(login::isFinishing);
        server.stop();
    }

    @Test
    public void socialLoginSignsInTheQqUser() throws Exception {
        LocalServer server = TestServer.start();
        // With login_type "3", the avatar tap opens UserSocialLogin instead of the phone login
        // used in the other test.
        PreferenceUtils.getInstance().put("login_type", "3");
        androidx.fragment.app.FragmentActivity main = MineTest.main("site3").get();
        MineTest.tab(main, 1, MineFragment.class).getView().findViewById(R.id.user_avatar_linear).performClick();
        UserSocialLogin social = next(main, UserSocialLogin.class);
        social.qqClick(null);
        // Without the sharesdk.QQ properties set, authorization fails and the screen shows this
        // toast.
        until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("sharesdk.QQ.userId", "qq-openid-1");
        System.setProperty("sharesdk.QQ.userName", "小明");
        // The properties are cleared in finally so that later tests never see this user, even if
        // the wait fails.
        try {
            social.qqClick(null);
            until(social::isFinishing);
        } finally {
            System.clearProperty("sharesdk.QQ.userId");
            System.clearProperty("sharesdk.QQ.userName");
        }
        assertEquals("小明", new UserModel().getUserInfo().getName());
        server.stop();
    }
}
