/*
 * Resets a personal password after a chain of identity checks run through callbacks. The entered
 * account, name and ID number are looked up at searchUrl(). The returned username is used for a
 * face capture in TransferActivity, the photo is checked with faceCheck, and the resulting uuid
 * goes to reset(). Subclasses change the lookup endpoint and the final reset call through these
 * two hooks.
 */
package cn.com.torromex.sccaauthsdk.activity.person;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.SccaFormActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.TransferActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 个人通过身份认证重置密码：核对姓名与证件号，人脸验证通过后设置新密码（成功返回 112）
 */
public class PersonResetPasswordByAuthActivity extends SccaFormActivity {
    /**
     * These fields are protected so subclasses can read the entered password in their own reset.
     */
    protected EditText account, realName, idNumber, password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.reset_password_title);
        account = field(getString(R.string.username_hint), null);
        realName = field("请输入姓名", null);
        idNumber = field("请输入证件号码", null);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入新密码", null);
    }

    protected RequestUrlConfig searchUrl() {
        return RequestUrlConfig.SEARCH_ENC_USER;
    }

    @Override
    protected void submit() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, account, realName, idNumber, password)) {
            return;
        }
        if (!text(password).equals(text(confirm))) {
            SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        // Each stage starts only inside the previous success callback; a failing request toasts
        // its message and ends the flow.
        SccaAuthApi.commonRequest(searchUrl(), this, SccaAuthSdkUtils.initMap("username", text(account), "realName", text(realName),
                "idNumber", text(idNumber)), then(found -> {
            String encUser = SccaAuthSdkUtils.getJsonString("username", SccaAuthSdkUtils.getJSONObject("data", found));
            TransferActivity.start(this, (ok, msg, img64) -> {
                // A capture reported as not ok only toasts its message; no face check or reset
                // follows.
                if (!ok) {
                    SccaAuthSdkUtils.toast(msg, this);
                    return;
                }
                SccaAuthApi.faceCheck(this, SccaAuthSdkUtils.initMap("username", encUser, "personPhoto", img64), then(face -> {
                    String faceUuid = SccaAuthSdkUtils.getJsonString("uuid", SccaAuthSdkUtils.getJSONObject("data", face));
                    reset(encUser, faceUuid);
                }));
            });
        }));
    }

    protected void reset(String encUser, String faceUuid) {
        // Passes the face uuid in place of an SMS uuid, with an empty code and the flag "true".
        SccaAuthApi.personResetPasswordNet(this, encUser, faceUuid, "", text(password), "true",
                then(r -> done(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS)));
    }
}
