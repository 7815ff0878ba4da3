package cn.com.torromex.sccaauthsdk.activity.org;

import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;

/**
 * 法人通过法定代表人身份认证重置经办账户密码（成功返回 112）
 */
public class OrgResetPasswordByAuthActivity extends PersonResetPasswordByAuthActivity {

    @Override
    protected RequestUrlConfig searchUrl() {
        return RequestUrlConfig.SEARCH_ENC_ORG;
    }

    @Override
    protected void reset(String encUser, String faceUuid) {
        SccaAuthApi.orgResetPasswordNet(this, encUser, faceUuid, "", text(password), text(idNumber), "true",
                then(r -> done(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS)));
    }
}
