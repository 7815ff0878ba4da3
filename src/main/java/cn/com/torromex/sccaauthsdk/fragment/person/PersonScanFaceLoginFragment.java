/*
 * Drives the personal face-login entry. The button checks the phone number, the face feature flag
 * and the agreement box, in that order, and only then starts ID card OCR through the inherited
 * _startIDCardOcr. A failed check shows a matching toast or the face-disabled tip.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 个人刷脸登录：输入手机号，识别身份证后进入人脸比对（IdCardShowActivity，opType=login）
 */
public class PersonScanFaceLoginFragment extends BaseLoginFragment {
    private View view;
    private LoginActivity loginActivity;

    /**
     * Left empty: this fragment does not toggle its login button.
     */
    @Override
    protected void loginBtnControl(boolean enable) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up its views from it.
        view = inflater.inflate(R.layout.scca_person_face_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        agreeRegisterCheckbox = view.findViewById(R.id.agreeRegister);
        // The box starts in the configured default state, so the agreement check can pass without
        // a tap.
        agreeRegisterCheckbox.setChecked(SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS);
        EditText phoneNumber = view.findViewById(R.id.phoneNumber);
        view.findViewById(R.id.personFaceLoginBtn).setOnClickListener(v -> {
            // Stored in the inherited field before validation, so it holds whatever was typed even
            // when the check fails.
            userNameText = phoneNumber.getText().toString();
            if (!SccaAuthSdkUtils.isPhone11Num(userNameText)) {
                SccaAuthSdkUtils.toast(getString(R.string.username_hint), getActivity());
            } else if (!SccaAuthConfig.FACE_ENABLE) {
                SccaAuthSdkUtils.showDisableFaceTips(getActivity());
            } else if (!checkAgreeBtnSelected()) {
                SccaAuthSdkUtils.toast(getString(R.string.register_check_protocal_tips), getActivity());
            } else {
                _startIDCardOcr();
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        // OCR secret failures are only shown as a toast; the button stays usable for another
        // attempt.
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    public void setLoginActivity(LoginActivity activity) {
        this.loginActivity = activity;
    }
}
