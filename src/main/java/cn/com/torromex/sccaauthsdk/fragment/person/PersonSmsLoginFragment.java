/*
 * Signs a person in with a phone number and an SMS code. The get-code button first checks the
 * number, then shows a block puzzle. When the puzzle succeeds, its result is cached and sendSms
 * stores the uuid returned by the server. The login button needs a valid number, that uuid, a
 * non-empty code and the accepted agreement before doLogin validates the code. On success the
 * host's loginCallBack receives the cached login data; if no callback is set, every SDK activity
 * is closed and the profile page opens. userNameText is refreshed on each click, and both requests
 * read it.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.view.LoginAgreementView;

import org.json.JSONObject;

/**
 * 个人短信验证码登录：滑块验证后发送验证码，凭验证码登录
 */
public class PersonSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private View view;
    private LoginActivity loginActivity;
    private EditText phoneNumber;
    private EditText smsCode;
    private TextView getSmsCode;
    private Button personSmsLoginBtn;
    /**
     * Stays empty until a sendSms call succeeds, and login clicks are refused while it is empty. A
     * failed resend keeps the previous value.
     */
    private String uuid = "";

    /**
     * Does nothing here, because doLogin enables and disables personSmsLoginBtn itself around its
     * request.
     */
    @Override
    protected void loginBtnControl(boolean enable) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_sms_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here from the view saved in onCreateView, so this must run after
        // inflation.
        phoneNumber = view.findViewById(R.id.phoneNumber);
        smsCode = view.findViewById(R.id.smsCode);
        getSmsCode = view.findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        personSmsLoginBtn = view.findViewById(R.id.personSmsLoginBtn);
        personSmsLoginBtn.setOnClickListener(this);
        agreeRegisterCheckbox = view.findViewById(R.id.agreeRegister);
        agreeRegisterCheckbox.setChecked(SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS);
        // The configured agreement view is one shared instance that may still sit in an earlier
        // layout. addView throws if a child already has a parent, so it is detached first.
        View agreementView = SccaAuthConfig.LOGIN_AGREEMENT_VIEW != null ? SccaAuthConfig.LOGIN_AGREEMENT_VIEW : new LoginAgreementView(getActivity());
        ViewGroup parent = (ViewGroup) agreementView.getParent();
        if (parent != null) {
            parent.removeView(agreementView);
        }
        ((LinearLayout) view.findViewById(R.id.login_agreement_view)).addView(agreementView);
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        // The puzzle result goes into the cache before the dialog closes and sendSms runs, so it
        // is already stored when the send request is made.
        blockPuzzleDialog.setOnResultsListener(result -> {
            CacheUtils.addCaptchaVerifyCode(getActivity(), result);
            blockPuzzleDialog.dismiss();
            sendSms();
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click of either button, so sendSms later uses the number from the most
        // recent click.
        userNameText = phoneNumber.getText().toString();
        // The phone check comes first, so both buttons reject an invalid number. The get-code
        // branch then skips the uuid, code and agreement checks.
        if (!SccaAuthSdkUtils.isPhone11Num(userNameText)) {
            SccaAuthSdkUtils.toast(getString(R.string.username_hint), getActivity());
        } else if (v.getId() == R.id.getSmsCode) {
            blockPuzzleDialog.show();
        } else if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getString(R.string.send_sms_validate), getActivity());
        } else if (TextUtils.isEmpty(smsCode.getText().toString())) {
            SccaAuthSdkUtils.toast(getString(R.string.no_sms_code), getActivity());
        } else if (!checkAgreeBtnSelected()) {
            Activity activity = getActivity();
            // If the agreement is not accepted and the host is a LoginActivity, a protocol dialog
            // opens; with any other host the click does nothing. Accepting ticks the box and calls
            // performClick, which runs onClick again with every check, and the agreement check now
            // passes.
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).showProtocolDialog(isAgree -> {
                    agreeRegisterCheckbox.setChecked(isAgree);
                    if (isAgree) {
                        personSmsLoginBtn.performClick();
                    }
                });
            }
        } else {
            doLogin();
        }
    }

    private void sendSms() {
        progressView.show();
        // Uses the same "personSmsLogin" tag as doLogin. On failure only the progress view is
        // closed, so uuid keeps whatever value it had.
        SccaAuthSdkUtils.sendSmsCode(userNameText, getSmsCode, false, getActivity(), "personSmsLogin", new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // Taken from the uuid field inside the response's data object.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", SccaAuthSdkUtils.getJSONObject("data", jsonObject));
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
            }
        });
    }

    private void doLogin() {
        LogUtils.debug("当前登录方式为短信登录");
        progressView.show();
        // Disabled while the request runs so it cannot be sent twice; both callbacks enable it
        // again.
        personSmsLoginBtn.setEnabled(false);
        SccaAuthSdkUtils.validateSmsCode(userNameText, getActivity(), "personSmsLogin", uuid, smsCode.getText().toString(), false, new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                personSmsLoginBtn.setEnabled(true);
                // A host loginCallBack takes priority. Only when none is set does the fragment
                // close all SDK activities and open PersonProfileActivity.
                if (SccaAuthConfig.loginCallBack != null) {
                    SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                } else {
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                }
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                personSmsLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(message, getActivity());
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    public void setLoginActivity(LoginActivity activity) {
        this.loginActivity = activity;
    }
}
