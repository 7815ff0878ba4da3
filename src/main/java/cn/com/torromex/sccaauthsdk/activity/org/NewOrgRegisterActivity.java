/*
 * Builds the legal-person registration form and submits it with the SMS uuid and code. Fields can
 * be prefilled from intent extras. In activation mode the unit name, credit code and
 * representative name are fetched from the server for the prefilled phone. The "opType" extra also
 * decides the data source sent with the request. On success, control passes to loginCallBack with
 * the cached org login data; otherwise ActivityManager's logout is called and the org profile
 * opens.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.SccaFormActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import org.json.JSONObject;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 法人实人注册 / 账户激活（opType=active）/ 业务办理注册（business、registerBusiness，带营业执照 qrId）。
 * 注册成功即以法人身份登录
 */
public class NewOrgRegisterActivity extends SccaFormActivity {
    private Spinner deptType;
    private EditText phone, deptName, creditCode, deptPerson, deptPersonCode, smsCode, password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.org_register_title);
        phone = field(getString(R.string.username_hint), getIntent().getStringExtra("userName"));
        smsCode = smsField(phone);
        // The selected position indexes ORG_TYPE_SHEET_VAL, so that array must keep the same order
        // and length as ORG_TYPE_SHEET.
        deptType = select(SccaAuthConfig.ORG_TYPE_SHEET);
        deptName = field("请输入单位名称", getIntent().getStringExtra("entname"));
        creditCode = field("请输入统一社会信用代码", getIntent().getStringExtra("uniscid"));
        deptPerson = field("请输入法定代表人姓名", getIntent().getStringExtra("legalName"));
        deptPersonCode = field("请输入法定代表人身份证号", null);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入密码", null);
        if (SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(getIntent().getStringExtra("opType"))) {
            // Uses the phone text as prefilled from the "userName" extra at creation time, before
            // the user can edit it.
            SccaAuthApi.genCompanyActivationInfo(this, text(phone), then(r -> {
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", r);
                deptName.setText(SccaAuthSdkUtils.getJsonString("deptName", data));
                creditCode.setText(SccaAuthSdkUtils.getJsonString("socialCreditCode", data));
                deptPerson.setText(SccaAuthSdkUtils.getJsonString("deptPerson", data));
            }));
        }
    }

    @Override
    protected void submit() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, phone, smsCode, deptName, creditCode, deptPerson, deptPersonCode, password)
                || !checkPasswordAndSms(password, confirm)) {
            return;
        }
        String opType = getIntent().getStringExtra("opType");
        // Active mode gives ACTIVE_DATA_SOURCE. Otherwise any opType containing "usiness" (both
        // "business" and "registerBusiness") gives BUSINESS_DATA_SOURCE, and null or anything else
        // gives NORMAL_DATA_SOURCE.
        String dataSource = SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(opType) ? SccaAuthConfig.ACTIVE_DATA_SOURCE
                : opType != null && opType.contains("usiness") ? SccaAuthConfig.BUSINESS_DATA_SOURCE : SccaAuthConfig.NORMAL_DATA_SOURCE;
        SccaAuthApi.saveCompanyRegisterSmsSdk(this, text(deptName), SccaAuthConfig.ORG_TYPE_SHEET_VAL[deptType.getSelectedItemPosition()],
                text(creditCode), text(deptPerson), SccaAuthConfig.IDENTITY_CARD_ID, text(deptPersonCode), text(phone), text(password),
                uuid, text(smsCode), dataSource, getIntent().getStringExtra("qrId"), "CHN", then(r -> {
                    // A host callback replaces the built-in profile page; finish() closes this
                    // form on both branches.
                    if (SccaAuthConfig.loginCallBack != null) {
                        SccaAuthConfig.loginCallBack.success(CacheUtils.getOrgLoginData(this));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(this, OrgProfileActivity.class);
                    }
                    finish();
                }));
    }
}
