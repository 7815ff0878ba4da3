package cn.com.torromex.sccaauthsdk.activity.org;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.SccaFormActivity;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 法人线下（人工）注册：单位与法定代表人信息、经办人信息、营业执照及身份证照片，提交人工审核
 */
public class OrgOfflineRegosterActivity extends SccaFormActivity {
    private Spinner deptType;
    private EditText phone, deptName, creditCode, deptPerson, deptPersonCode, agentName, agentCode, password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.offline_org_title);
        phone = field(getString(R.string.username_hint), null);
        deptType = select(SccaAuthConfig.ORG_TYPE_SHEET);
        deptName = field("请输入单位名称", null);
        creditCode = field("请输入统一社会信用代码", null);
        deptPerson = field("请输入法定代表人姓名", null);
        deptPersonCode = field("请输入法定代表人身份证号", null);
        agentName = field("请输入经办人姓名", null);
        agentCode = field("请输入经办人身份证号", null);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入密码", null);
        photo("选择营业执照照片", "login_zzjg");
        photo("选择身份证人像面照片", "gsIdcardSide");
        photo("选择身份证国徽面照片", "gsIdcardHead");
        photo("选择手持身份证照片", "xsIdcardHead");
    }

    @Override
    protected void submit() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, phone, deptName, creditCode, deptPerson, deptPersonCode, password)) {
            return;
        }
        if (!text(password).equals(text(confirm))) {
            SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        if (photos.size() < 4) {
            SccaAuthSdkUtils.toast("请选择营业执照及身份证照片", this);
            return;
        }
        SccaAuthApi.registCompanyByPeople(this, text(phone), text(deptName), text(creditCode), text(deptPerson), text(deptPersonCode),
                text(password), SccaAuthConfig.ORG_TYPE_SHEET_VAL[deptType.getSelectedItemPosition()], text(agentName), text(agentCode),
                photos.get("xsIdcardHead"), photos.get("gsIdcardHead"), photos.get("gsIdcardSide"), photos.get("login_zzjg"),
                then(r -> done(RESULT_OK)));
    }
}
