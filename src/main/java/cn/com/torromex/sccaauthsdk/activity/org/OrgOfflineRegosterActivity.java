/*
 * Opens the offline legal-person registration with "registerType" forced to "2".
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.activity.OfflineOrgRegisterActivity;

/**
 * 法人人工审核注册（各类法人）：即线下注册，经办人短信验证后填写单位信息提交审核
 */
public class OrgOfflineRegosterActivity extends OfflineOrgRegisterActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra is set before super.onCreate, so it is already in the intent when the parent's
        // setup runs.
        getIntent().putExtra("registerType", "2");
        super.onCreate(savedInstanceState);
    }
}
