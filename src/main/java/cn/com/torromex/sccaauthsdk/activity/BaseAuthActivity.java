/*
 * Basic real-name verification screen. The user picks an ID type and enters a name and ID number,
 * which are sent with a phone number and the country code CHN. The phone comes from the userName
 * extra and falls back to the cached login phone. On success, opType login triggers a second
 * request that trades the jwtToken extra for login info; any other opType shows a toast, sets the
 * real-auth result code and finishes. The progress view is shown before the first request and
 * dismissed on every ending path.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 个人基础实名认证（证件类型、姓名、证件号码经公安核验）。
 * opType=login 时认证后凭 jwtToken 重新取用户信息完成登录，否则返回 600
 */
public class BaseAuthActivity extends BaseActivity {
    private Spinner certType;
    private EditText realName, idNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_base_auth);
        setTitleText(R.string.base_auth_title);
        certType = findViewById(R.id.certType);
        // Spinner labels come from PERSON_IDCARD_TYPE_SELECT_VAL, and doAuth uses the selected
        // position to index PERSON_IDCARD_TYPE_VAL. Both arrays must therefore keep the same
        // length and order.
        certType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL));
        realName = findViewById(R.id.realName);
        idNumber = findViewById(R.id.idNumber);
        findViewById(R.id.baseAuthBtn).setOnClickListener(v -> doAuth());
    }

    private void doAuth() {
        // A failed empty check stops here, before the progress view or any request.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, realName, idNumber)) {
            return;
        }
        String phone = getIntent().getStringExtra("userName");
        LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);
        // The intent extra takes priority. The cache is used only when the extra is empty and a
        // cached user exists; otherwise phone stays as the extra gave it, possibly null or empty.
        if (TextUtils.isEmpty(phone) && loginUserInfo != null) {
            phone = loginUserInfo.getPhoneNumber();
        }
        progressView.show();
        SccaAuthApi.personBaseAuth(this, SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[certType.getSelectedItemPosition()],
                realName.getText().toString(), idNumber.getText().toString(), phone, "CHN", new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // In login mode the progress view stays up, and relogin dismisses it when
                        // its own request ends.
                        if ("login".equals(getIntent().getStringExtra("opType"))) {
                            relogin();
                        } else {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(getString(R.string.op_success), BaseAuthActivity.this);
                            setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                            finish();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(message, BaseAuthActivity.this);
                    }
                });
    }

    private void relogin() {
        // Re-login sends only the jwtToken extra from the launching intent.
        SccaAuthApi.commonRequest(RequestUrlConfig.APP_LOGIN, this, SccaAuthSdkUtils.initMap("jwtToken", getIntent().getStringExtra("jwtToken")), new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // If storing the login info throws, a toast is shown and the screen stays open
                // without calling back.
                try {
                    SccaAuthSdkUtils.addLoginInfo(BaseAuthActivity.this, jsonObject);
                } catch (Exception e) {
                    SccaAuthSdkUtils.toast("登录失败，请稍后再试", BaseAuthActivity.this);
                    return;
                }
                // With a registered loginCallBack, the host receives the cached login data that
                // addLoginInfo just stored. Otherwise ActivityManager.logout runs and then the
                // profile screen opens.
                if (SccaAuthConfig.loginCallBack != null) {
                    SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(BaseAuthActivity.this));
                } else {
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(BaseAuthActivity.this, PersonProfileActivity.class);
                }
                finish();
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, BaseAuthActivity.this);
            }
        });
    }
}
