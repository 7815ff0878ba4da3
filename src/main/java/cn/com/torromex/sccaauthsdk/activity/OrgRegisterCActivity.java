/*
 * Second step of offline organisation registration. It builds the form with the base form helpers,
 * checks the input and submits the fields with the business licence photo. The applicant's phone,
 * name and ID number come from the launching intent's phoneNumber, userName and idCard extras.
 * Subclasses swap the type lists by overriding orgTypes and orgTypeValues.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 离线注册第二步（企业法人等）：填写单位信息、设置密码并上传营业执照，提交人工审核
 */
public class OrgRegisterCActivity extends SccaFormActivity {
    private Spinner deptType;
    private EditText deptName, creditCode, password, confirm;

    /**
     * Labels and values are paired by position, so an override must keep both arrays the same
     * length and order.
     */
    protected String[] orgTypes() {
        return SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS;
    }

    protected String[] orgTypeValues() {
        return SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS_VAL;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.offline_org_title);
        deptType = select(orgTypes());
        deptName = field("请输入单位名称", null);
        creditCode = field("请输入统一社会信用代码", null);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入密码", null);
        // The key orgPhotoSide is the same key submit looks for in photos.
        photo("选择营业执照照片", "orgPhotoSide");
    }

    @Override
    protected void submit() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, creditCode, password)) {
            return;
        }
        // Confirm is not part of the empty check, but any mismatch, including an empty confirm
        // field, blocks submit.
        if (!text(password).equals(text(confirm))) {
            SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        // The licence photo is required, so no request is sent without one.
        if (!photos.containsKey("orgPhotoSide")) {
            SccaAuthSdkUtils.toast("请选择营业执照照片", this);
            return;
        }
        // The selected spinner position picks the deptType value from orgTypeValues; on success,
        // done receives RESULT_OK.
        SccaAuthApi.offlineRegister(this, SccaAuthSdkUtils.initMap("username", getIntent().getStringExtra("phoneNumber"),
                "deptPerson", getIntent().getStringExtra("userName"), "deptPersonCode", getIntent().getStringExtra("idCard"),
                "deptName", text(deptName), "socialCreditCode", text(creditCode), "password", text(password),
                "deptType", orgTypeValues()[deptType.getSelectedItemPosition()]), photos, then(r -> done(RESULT_OK)));
    }
}
