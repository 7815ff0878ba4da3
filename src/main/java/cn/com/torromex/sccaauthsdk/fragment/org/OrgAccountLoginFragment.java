/*
 * Runs the enterprise account-and-password login screen. Every click first reads the user name
 * from its field. The login button then checks the name, the organization code and the password,
 * requires the agreement checkbox, and shows a block-puzzle captcha whose result is passed to
 * _doLogin. The password is sent as a lowercase hex SHA-1 digest. The server reply is branched on
 * its status into an H5 page, a confirm dialog that starts business-license login through a
 * one-shot local broadcast, or the success path. The login button stays disabled from the request
 * until either callback returns.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.view.LoginAgreementView;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 *
 * 企业账号登录
 */

public class OrgAccountLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private EditText orgUserName;//输入的用户名
    private EditText orgPassword;//输入的企业账号密码
    private LinearLayout login_agreement_view;
    private View view = null;//当前页面的view
    private Button orgAccountLoginBtn;
    private LinearLayout selectAccountOrgLayout;
    private LoginActivity loginActivity;
    private TextView org;
    private LinearLayout activeArea;//激活按钮所在区域
    /**
     * Refreshed from the user name field at the start of each onClick, so checks and the request
     * use the text present at the last click.
     */
    private String userName = "";
    /**
     * Lowercase hex SHA-1 of the typed password, set in orgAccountLogin; it is null if the SHA-1
     * algorithm is unavailable.
     */
    private String passwordText = "";//密码
    /**
     * Set by registerBroadcast; onDestroy unregisters it when one exists.
     */
    private BroadcastReceiver broadcastReceiver = null;//广播接收器
    private LocalBroadcastManager broadcastManager = null;//广播管理者
    private TextView activeBtn;

    //注册广播
    private void registerBroadcast() {
        LogUtils.debug("\u8d26\u53f7\u767b\u5f55\u63a5\u6536\u5e7f\u64ad");
        // Any receiver from an earlier confirm is dropped before a new one replaces it, so
        // repeated confirms do not leave two receivers that each start business login.
        if (broadcastReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("\u63a5\u6536\u5e7f\u64ad\u4fe1\u606f,\u5f00\u59cb\u8fdb\u884c\u8d26\u53f7\u767b\u5f55");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // The receiver unregisters itself after the first broadcast, so each registration
                // triggers doBusinessLogin once.
                broadcastManager.unregisterReceiver(this);
            }
        };

        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    /**
     * SHA-1 摘要，以十六进制字符串返回
     */
    public static String hexSh1Encoding(String hexString) {
        String strSrc = hexString;
        // The UTF-8 bytes of the input are hashed, so non-ASCII passwords give the same digest on
        // every device; the 20-byte digest becomes 40 hex characters.
        byte[] bt = strSrc.getBytes(StandardCharsets.UTF_8);
        MessageDigest md = null;
        String strDes = null;
        try {

            md = MessageDigest.getInstance("SHA1");

            md.update(bt);
            strDes = new String(bytesToHex(md.digest()));
        } catch (NoSuchAlgorithmException e) {
            // A null return is caught by the isEmpty(passwordText) check in orgAccountLogin, which
            // then shows the password hint.
            return null;
        }

        return strDes;
    }

    /**
     * Turns each byte into two lowercase hex digits. Java bytes are signed, so a negative byte is
     * shifted into 0..255 and values below 16 get a leading zero: byte -1 becomes 255 and then
     * "ff", and byte 10 becomes "0a".
     */
    static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Long.toString(digital, 16));
        }
        return md5str.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_account_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        initViews();

        //验证弹框
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        // When the puzzle passes, the result is cached and the dialog closed, and the same string
        // is handed to _doLogin as the captcha proof for the login request.
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String result) {
                LogUtils.debug("\u9a8c\u8bc1\u6210\u529f\u540e\u8fd4\u56de\u7ed3\u679c:" + result);
                //将结果保存
                CacheUtils.addCaptchaVerifyCode(getActivity(), result);
                blockPuzzleDialog.dismiss();
                _doLogin(result);
            }
        });

    }

    private void _doLogin(String result) {
        // Disabled here and re-enabled in both fail and success, so a second tap cannot start a
        // parallel request while this one is pending.
        orgAccountLoginBtn.setEnabled(false);
        progressView.show();

        // 用户名为11位时按手机号密码登录(commonLogin)，否则按统一社会信用代码密码登录(uniscidLogin)
        String loginType = "";
        // Length alone picks the login type. An 11-character name uses commonLogin; any other
        // length, for example an 18-character code, uses uniscidLogin.
        if (userName.length() != 11) {
            loginType = "uniscidLogin";
        } else {
            loginType = "commonLogin";
        }
        // orgCode is read from the inherited field when the request is made, not from the org
        // selector callback.
        SccaAuthApi.orgAccountLogin(getActivity(), userName, passwordText, orgCode, loginType, result, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                orgAccountLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(msg, getActivity());
            }

            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                orgAccountLoginBtn.setEnabled(true);
                //判断各种业务场景
                String status = result.optString("status");
                if ("0xB017".equals(status)) {
                    LogUtils.debug("\u7528\u6237\u8eab\u4efd\u8bc1\u53f7\u7801\u672a\u8865\u5145\u6709\u6548\u671f\uff0c\u8bf7\u8865\u5145");
                    String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", result);
                    // The reply's jwtToken is appended as a query parameter to the H5 fix-login
                    // page, which then opens in H5WebView.
                    String orgFixUrl = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ORGFIXLOGIN_URL.url)
                            .concat("?jwtToken=" + jwtToken);
                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra("url", orgFixUrl);
                    getActivity().startActivity(intent);
                } else if (status.equals("0x0010")) {
                    // Only confirm acts. It registers the receiver first and then calls
                    // businessLogin with the configured BUSINESS_LOGIN_TYPE; doBusinessLogin runs
                    // when a local broadcast reaches that receiver.
                    SccaAuthSdkUtils.showDialog(result.optString("message"), "\u6e29\u99a8\u63d0\u793a", "\u786e\u5b9a", "\u53d6\u6d88", new DialogListener() {
                        @Override
                        public void confirm() {
                            registerBroadcast();
                            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                        }
                    }, getActivity());

                } else if ("0xB016".equals(status)) {
                    LogUtils.debug("\u5bc6\u7801\u5f31\uff0c\u9700\u8981\u8fdb\u884c\u8df3\u8f6c");
                    // Opens the H5 simple-password change page with the user name, a fixed manager
                    // userType and the organization code as query values.
                    String orgSimpleChangeUrl = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_SIMPLE_PASSWORD_CHANGE_URL.url)
                            .concat("?username=")
                            .concat(userName)
                            .concat("&userType=manager")
                            .concat("&uniscid=")
                            .concat(orgCode);
                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra("url", orgSimpleChangeUrl);
                    getActivity().startActivity(intent);
                } else {//其余统一进行登录成功处理
                    // A host-supplied LoginCallBack receives the cached login data; without one,
                    // the code calls ActivityManager logout and then opens OrgProfileActivity.
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if (loginCallBack != null) {
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }
        });
    }

    private void initViews() {
        selectAccountOrgLayout = (LinearLayout) view.findViewById(R.id.selectAccountOrgLayout);
        selectAccountOrgLayout.setOnClickListener(this);
        orgUserName = (EditText) view.findViewById(R.id.orgUserName);
        orgUserName.setOnClickListener(this);

        agreeRegisterCheckbox = view.findViewById(R.id.agreeRegister);
        // The initial checkbox state comes from configuration; checkAgreeBtnSelected later reads
        // it to decide whether login may continue.
        agreeRegisterCheckbox.setChecked(SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS);

        login_agreement_view = view.findViewById(R.id.login_agreement_view);
        View agreementView = SccaAuthConfig.LOGIN_AGREEMENT_VIEW;
        if (agreementView == null) {
            LogUtils.debug("\u767b\u5f55\u534f\u8bae\u672a\u6307\u5b9a\uff0c\u4f7f\u7528\u9ed8\u8ba4\u534f\u8bae");
            agreementView = new LoginAgreementView(getActivity());
        }
        //先移除父布局
        ViewGroup parent = (ViewGroup) agreementView.getParent();
        if (parent != null) {
            parent.removeView(agreementView);
        }
        login_agreement_view.addView(agreementView);

        orgPassword = (EditText) view.findViewById(R.id.orgPassword);
        orgPassword.setOnClickListener(this);

        cn.com.torromex.sccaauthsdk.view.CheckBox checkBox = (cn.com.torromex.sccaauthsdk.view.CheckBox) view.findViewById(R.id.checkBox);
        // The eye starts closed, matching the masked password, and the listener swaps the masking
        // and the icon together.
        checkBox.setCheck(false);
        checkBox.setBackgroundResource(R.drawable.scca_icon_close_eye);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            orgPassword.setTransformationMethod(isChecked ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());

            // Moves the cursor back to the end of the text after the transformation changes.
            orgPassword.setSelection(orgPassword.getText().toString().length());
            checkBox.setBackgroundResource(isChecked ? R.drawable.scca_icon_open_eye : R.drawable.scca_icon_close_eye);
        });
        orgAccountLoginBtn = (Button) view.findViewById(R.id.orgAccountLoginBtn);
        orgAccountLoginBtn.setOnClickListener(this);

        org = (TextView) view.findViewById(R.id.org);

        activeBtn = (TextView) view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = (LinearLayout) view.findViewById(R.id.activeArea);
    }

    /**
     * 进行企业登录
     */
    private void orgAccountLogin() {
        // The password is hashed before any check. An empty password still has a non-empty digest,
        // so the raw field is checked as well as passwordText below.
        passwordText = hexSh1Encoding(orgPassword.getText().toString());
        // Checks run in the order name, organization, password; the first one that fails
        // re-enables the button, shows its hint and stops.
        if (TextUtils.isEmpty(userName)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_account_hint), getActivity());
            return;
        } else if (TextUtils.isEmpty(orgCode)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_not_exists), getActivity());
            return;
        } else if (TextUtils.isEmpty(orgPassword.getText()) || TextUtils.isEmpty(passwordText)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.password_hint), getActivity());
            return;
        }
        // Without agreement, LoginActivity's protocol dialog decides. Agreeing ticks the checkbox,
        // and performClick re-runs onClick, which now passes this check and reaches the captcha;
        // declining unticks it. In any other host activity nothing is shown.
        if (!checkAgreeBtnSelected()) {//没有勾选协议，点击登录时，进行提示
            Activity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).showProtocolDialog(
                        agreed -> {
                            agreeRegisterCheckbox.setChecked(agreed);
                            if (agreed) {
                                orgAccountLoginBtn.performClick();
                            }
                        }
                );
            }
            return;
        }

        //验证码验证
        blockPuzzleDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The password field is emptied whenever the fragment resumes, so it must be typed again
        // after returning from any page started here.
        orgPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including the organization selector and activate buttons, which
        // pass this name on.
        userName = orgUserName.getText().toString();
        if (v.getId() == R.id.selectAccountOrgLayout) {//选择当前账户对应的企业,以切换到所需要的企业登录
            super.selectQrg(userName, new OrgSelectListener() {
                @Override
                public void success(String orgName, String orgCode) {
                    // Only the shown organization name is set here.
                    org.setText(orgName);
                }
            }, activeArea);
        } else if (v.getId() == R.id.orgAccountLoginBtn) {//点击登录按钮后进行企业账号登录
            LogUtils.debug("\u4f01\u4e1a\u8d26\u6237\u5f00\u59cb\u767b\u5f55");
            orgAccountLogin();
        } else if (v.getId() == R.id.activeBtn) {//进行激活操作
            Intent orgRegisterInt = new Intent(getActivity(), NewOrgRegisterActivity.class);
            orgRegisterInt.putExtra("userName", userName);
            // The typed name and ORG_REGISTER_TYPE_ACTIVE are passed as extras to the registration
            // screen.
            orgRegisterInt.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(orgRegisterInt);
        }
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver still waiting, for example when the screen closes before its
        // broadcast arrives.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void loginBtnControl(boolean bool) {
        // Keeps the enabled state and the background in step: normal drawable when enabled, gray
        // drawable when disabled.
        orgAccountLoginBtn.setEnabled(bool);
        if (bool) {
            orgAccountLoginBtn.setBackground(getResources().getDrawable(R.drawable.scca_reactangle_btn));
        } else {
            orgAccountLoginBtn.setBackground(getResources().getDrawable(R.drawable.scca_reactangle_gray_btn));
        }
    }
}
