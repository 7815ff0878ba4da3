/*
 * Reuses the personal identity-verified reset flow for legal-person accounts. It adds a credit
 * code field, looks the account up through SEARCH_ENC_ORG, and resets the password through the org
 * endpoint.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;

/**
 * 法人通过法定代表人身份认证重置经办账户密码（成功返回 112）
 */
public class OrgResetPasswordByAuthActivity extends PersonResetPasswordByAuthActivity {
    private EditText creditCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after the parent's fields, so it appears below the confirm field.
        creditCode = field("请输入统一社会信用代码", null);
    }

    @Override
    protected RequestUrlConfig searchUrl() {
        return RequestUrlConfig.SEARCH_ENC_ORG;
    }

    @Override
    protected void reset(String encUser, String faceUuid) {
        // No SMS code is used here: the face uuid takes the code-uuid slot and the flag is "true".
        SccaAuthApi.orgResetPasswordNet(this, encUser, faceUuid, "", text(password), text(creditCode), "true",
                then(r -> done(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS)));
    }
}
