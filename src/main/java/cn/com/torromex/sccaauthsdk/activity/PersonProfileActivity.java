/*
 * Shows the cached login user's display name, phone, ID card and verification state, and routes
 * four buttons to the auth center, password change, phone change and logout. With no cached user
 * it toasts and closes at once. The click handling also serves OrgProfileActivity: when this
 * instance is of that type, the password and phone buttons open the legal-person pages.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 个人信息页：登录后的账户信息与常用操作（认证中心、修改密码、更换手机号、退出登录）
 */
public class PersonProfileActivity extends BaseActivity implements View.OnClickListener {
    protected TextView profileName, profileAccount, profileIdCard, profileLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_profile);
        setTitleText(R.string.profile_title);
        profileName = findViewById(R.id.profileName);
        profileAccount = findViewById(R.id.profileAccount);
        profileIdCard = findViewById(R.id.profileIdCard);
        profileLevel = findViewById(R.id.profileLevel);
        // SHOW_PROFILE_BTN_AREA hides the whole button area; listeners are still attached below
        // but cannot be reached.
        findViewById(R.id.profileBtnArea).setVisibility(SccaAuthConfig.SHOW_PROFILE_BTN_AREA ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.profileAuthCenter, R.id.profileChangePassword, R.id.profileChangePhone, R.id.profileLogout}) {
            findViewById(id).setOnClickListener(this);
        }
        showInfo();
    }

    protected void showInfo() {
        LoginUserInfo info = CacheUtils.getLoginUserInfo(this);
        if (info == null) {
            SccaAuthSdkUtils.toast("请先登录后操作", this);
            finish();
            return;
        }
        // Falls back to the plain display name when the sensitive name is null or empty.
        profileName.setText(info.getDisplaySensitiveName() == null || info.getDisplaySensitiveName().isEmpty() ? info.getDisplayName() : info.getDisplaySensitiveName());
        profileAccount.setText(info.getDisplaySensitivePhone());
        profileIdCard.setText(info.getDisplaySensitiveIdCard());
        // Only a base-auth value of "1" shows as verified; null or any other value shows as not
        // verified.
        profileLevel.setText("1".equals(info.getBaseAuth()) ? R.string.profile_auth_yes : R.string.profile_auth_no);
    }

    @Override
    public void onClick(View v) {
        boolean org = this instanceof OrgProfileActivity;
        if (v.getId() == R.id.profileAuthCenter) {
            SccaAuthSdkUtils.startAuthPage(this);
        } else if (v.getId() == R.id.profileChangePassword) {
            if (org) {
                SccaAuthSdkUtils.startOrgChangePassword(this);
            } else {
                SccaAuthSdkUtils.startPersonChangePassword(this);
            }
        } else if (v.getId() == R.id.profileChangePhone) {
            if (org) {
                SccaAuthSdkUtils.startOrgChangePhone(this);
            } else {
                SccaAuthSdkUtils.startPersonChangePhone(this);
            }
        } else if (v.getId() == R.id.profileLogout) {
            // Login data is cleared before the logout callback runs, so the host sees a logged-out
            // state. The page closes whether or not a callback is set.
            SccaAuthSdkUtils.clearLoginInfo(this);
            if (SccaAuthConfig.logoutCallBack != null) {
                SccaAuthConfig.logoutCallBack.success();
            }
            finish();
        }
    }
}
