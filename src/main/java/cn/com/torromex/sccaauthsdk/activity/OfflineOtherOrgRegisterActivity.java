/*
 * Same offline organisation registration form, with the organisation-type selector and its
 * submitted values switched to the full type lists.
 */
package cn.com.torromex.sccaauthsdk.activity;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * 离线注册第二步（机关事业单位、社会团体等其他法人）：可选全部法人类型
 */
public class OfflineOtherOrgRegisterActivity extends OrgRegisterCActivity {

    @Override
    protected String[] orgTypes() {
        return SccaAuthConfig.ORG_TYPE_SHEET;
    }

    @Override
    protected String[] orgTypeValues() {
        return SccaAuthConfig.ORG_TYPE_SHEET_VAL;
    }
}
