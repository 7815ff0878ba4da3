/*
 * Bank card verification form. It collects a card number and the phone number registered with the
 * bank. It then submits them together with the cached user's real name, ID number and ID type.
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
 * 银行卡认证：本人银行卡号及预留手机号，认证后返回 600
 */
public class BankAuthActivity extends SccaFormActivity {
    private EditText bankCard, phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.bank_auth);
        bankCard = field("请输入银行卡号", null);
        // The cached login phone number is passed as the field's second argument. This line calls
        // getPhoneNumber directly on the cached user, so a cached login user must already exist
        // when the screen opens.
        phone = field("请输入银行预留手机号", CacheUtils.getLoginUserInfo(this).getPhoneNumber());
    }

    @Override
    protected void submit() {
        LoginUserInfo user = CacheUtils.getLoginUserInfo(this);
        // Submits only when both fields pass the empty check. On success, done receives the
        // real-auth result code.
        if (SccaAuthSdkUtils.checkEditTextEmpty(this, bankCard, phone)) {
            SccaAuthApi.bankAuth(this, user.getRealName(), user.getIdNumber(), text(bankCard), text(phone), user.getIdType(),
                    then(r -> done(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE)));
        }
    }
}
