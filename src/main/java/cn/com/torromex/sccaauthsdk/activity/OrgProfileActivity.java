/*
 * Organisation profile screen that reuses the person profile screen and its fields, filling them
 * from the cached organisation login info instead.
 */
package cn.com.torromex.sccaauthsdk.activity;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 法人信息页：单位名称、经办人账户、统一社会信用代码、认证等级
 */
public class OrgProfileActivity extends PersonProfileActivity {

    @Override
    protected void showInfo() {
        OrgUserInfo info = CacheUtils.getOrgLoginUserInfo(this);
        // No cached organisation info means nobody is logged in, so the screen shows a toast and
        // closes.
        if (info == null) {
            SccaAuthSdkUtils.toast("请先登录后操作", this);
            finish();
            return;
        }
        profileName.setText(info.getDeptName());
        profileAccount.setText(info.getDisplaySensitivePhone());
        profileIdCard.setText(info.getSocialCreditCode());
        // Level "1" shows the verified text; any other value, including null, shows not verified.
        profileLevel.setText("1".equals(info.getLevel()) ? R.string.profile_auth_yes : R.string.profile_auth_no);
    }
}
