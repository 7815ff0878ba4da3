/*
 * Collects the sb_bh, sb_kh, xm and sfzh values and submits them through SccaAuthApi.sbAuth
 * together with the cached user's phone number. initViews loads the cached LoginUserInfo and
 * prefills xm and sfzh with that user's display name and display ID card text. When the user has
 * not edited those two fields, _doSbAuth swaps the cached real values back in before any checks.
 * On success it returns AUTH_REAL_REQUEST_RESULT_CODE to the caller and finishes.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class SbAuthActivity extends BaseActivity {
    private Button doSbAuth;
    private EditText sb_bh;
    private EditText sb_kh;
    private EditText xm;
    private EditText sfzh;
    /**
     * Loaded in initViews and read again by _doSbAuth when the button is clicked.
     */
    LoginUserInfo loginUserInfo = null;

    /**
     * For example, if the cached real name is set and xm still shows getDisplaySensitiveName(),
     * the cached real name is sent; if the user edits xm, the typed text is sent; and if nothing
     * is cached, the typed text is always used.
     */
    private void _doSbAuth() {
        String xm_real = loginUserInfo.getRealName();
        String sfzh_real = loginUserInfo.getIdNumber();
        loginUserInfo.getBaseAuth();
        String sb_bh_text = sb_bh.getText().toString();
        String sb_kh_text = sb_kh.getText().toString();
        String xm_text = xm.getText().toString();
        String sfzh_text = sfzh.getText().toString();
        // Use the typed value unless the field still shows the masked cached value
        if (TextUtils.isEmpty(xm_real) || !loginUserInfo.getDisplaySensitiveName().equals(xm_text)) {
            xm_real = xm_text;
        }
        if (TextUtils.isEmpty(sfzh_real) || !loginUserInfo.getDisplaySensitiveIdCard().equals(sfzh_text)) {
            sfzh_real = sfzh_text;
        }
        // If any of the four values is blank, a param_error toast is shown and no request is made.
        if (SccaAuthSdkUtils.isAnyBlank(xm_real, sfzh_real, sb_bh_text, sb_kh_text)) {
            String tips = this.getResources().getString(R.string.param_error);
            SccaAuthSdkUtils.toast(tips, this);
            return;
        }
        progressView.show();
        // The phone number comes from the cached user info, not from a field on this screen.
        SccaAuthApi.sbAuth(this, xm_real, sfzh_real, sb_bh_text, loginUserInfo.getPhoneNumber(), sb_kh_text, new HttpCallBack() {
            @Override
            public void fail(String errorMessage) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMessage, SbAuthActivity.this);
            }

            @Override
            public void success(JSONObject responseData) {
                progressView.dismiss();
                // This result code tells the calling screen that this auth succeeded.
                SbAuthActivity.this.setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                SbAuthActivity.this.finish();
            }
        });

    }

    private void initViews() {
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        sb_kh = (EditText) this.findViewById(R.id.sb_kh);
        xm = (EditText) this.findViewById(R.id.xm);
        sfzh = (EditText) this.findViewById(R.id.sfzh);
        // _doSbAuth compares the fields against these same display strings to tell whether the
        // user changed them.
        xm.setText(loginUserInfo.getDisplaySensitiveName());
        sfzh.setText(loginUserInfo.getDisplaySensitiveIdCard());


        sb_bh = (EditText) this.findViewById(R.id.sb_bh);
        sb_kh = (EditText) this.findViewById(R.id.sb_kh);

        doSbAuth = this.findViewById(R.id.doSbAuth);
        doSbAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _doSbAuth();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_sb_auth);
        super.setTitleText(R.string.sb_auth);
        // initViews must run after setContentView so that findViewById can find the layout's
        // views.
        initViews();


    }
}
