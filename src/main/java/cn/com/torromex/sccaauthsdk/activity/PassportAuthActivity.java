/*
 * Collects a certificate number and a photo for passport or travel-permit verification, and
 * uploads both with the cached user's phone and real name. The "authType" extra picks the title
 * and is forwarded to the server unchanged; success closes the page with
 * AUTH_REAL_REQUEST_RESULT_CODE.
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
 * 护照（authType=1）/港澳台通行证（authType=2）认证：证件号码与证件照片，认证后返回 600
 */
public class PassportAuthActivity extends SccaFormActivity {
    private EditText certNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "2" picks the permit title; null or any other value shows the passport title.
        initForm("2".equals(getIntent().getStringExtra("authType")) ? R.string.hkm_auth : R.string.passport_auth);
        certNo = field("请输入证件号码", null);
        photo("选择证件照片", "certPhoto");
    }

    @Override
    protected void submit() {
        LoginUserInfo user = CacheUtils.getLoginUserInfo(this);
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, certNo)) {
            return;
        }
        // This key must match the one given to photo() in onCreate, because the picked file is
        // stored under that key.
        if (!photos.containsKey("certPhoto")) {
            SccaAuthSdkUtils.toast("请选择证件照片", this);
            return;
        }
        SccaAuthApi.passportAuth(this, SccaAuthSdkUtils.initMap("username", user.getPhoneNumber(), "realName", user.getRealName(),
                "certNo", text(certNo), "authType", getIntent().getStringExtra("authType")), photos,
                then(r -> done(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE)));
    }
}
