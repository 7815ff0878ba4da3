/*
 * Driving licence verification form. It collects the licence file number and the permitted vehicle
 * class, then submits them with the cached user's name, ID number and phone.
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
 * 驾驶证认证：驾驶证号、准驾车型，认证后返回 600
 */
public class DriverAuthActivity extends SccaFormActivity {
    private EditText driverNo, carType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.driver_auth);
        driverNo = field("请输入驾驶证档案编号", null);
        carType = field("请输入准驾车型", null);
    }

    @Override
    protected void submit() {
        LoginUserInfo user = CacheUtils.getLoginUserInfo(this);
        // A cached login user must exist, since its getters are called directly. Submits only when
        // both fields pass the empty check; on success, done receives the real-auth result code.
        if (SccaAuthSdkUtils.checkEditTextEmpty(this, driverNo, carType)) {
            SccaAuthApi.driverAuth(this, user.getRealName(), user.getIdNumber(), text(driverNo), user.getPhoneNumber(),
                    text(carType), then(r -> done(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE)));
        }
    }
}
