/*
 * Runs the personal account-and-password login screen. The user enters a name and password, must
 * accept the login agreement and passes a slider puzzle before any request is sent. The button
 * click stores the name in the inherited userNameText and a hash of the password in passwordText.
 * The puzzle dialog's listener then calls _doLogin, which builds the request from those fields.
 * The server's status picks the next step: one of two H5 pages, real-name authentication, or
 * completion through the host callback or the personal profile screen.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.alipaytest.Base64;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.view.CheckBox;
import cn.com.torromex.sccaauthsdk.view.LoginAgreementView;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

public class PersonAccountLoginFragment extends BaseLoginFragment{
    private View view = null;
    /**
     * Base64 SHA-1 digest of the password, set on each click and sent as the password parameter;
     * it is empty if hashing throws.
     */
    String passwordText = "";
    private LoginActivity loginActivity;

    private EditText userName;
    private LinearLayout login_agreement_view;
    private EditText password;
    private Button personAccountLoginBtn;

    @Override
    protected void loginBtnControl(boolean isOk) {
    }

    private void initViews() {
        userName = view.findViewById(R.id.userName);

        password = view.findViewById(R.id.password);

        // The eye toggle starts unchecked, so the password starts masked; each change swaps the
        // transformation, keeps the cursor at the end and swaps the icon.
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        checkBox.setCheck(false);
        checkBox.setBackgroundResource(R.drawable.scca_icon_close_eye);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //选中时显示明文，取消时输入框的内容为密码格式
            password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            //光标移到输入框末尾
            password.setSelection(password.getText().toString().length());
            //设置 CheckBox 背景
            checkBox.setBackgroundResource(isChecked ? R.drawable.scca_icon_open_eye : R.drawable.scca_icon_close_eye);
        });

        agreeRegisterCheckbox = view.findViewById(R.id.agreeRegister);
        agreeRegisterCheckbox.setChecked(SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS);

        login_agreement_view = view.findViewById(R.id.login_agreement_view);

        // A host-supplied agreement view from the global config is used when set; otherwise a
        // default LoginAgreementView is built.
        View agreementView = SccaAuthConfig.LOGIN_AGREEMENT_VIEW;
        if(agreementView == null){
            LogUtils.debug("登录协议未指定，使用默认协议");
            agreementView = new LoginAgreementView(getActivity());
        }

        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the configured view is detached from any current parent before being added here.
        ViewGroup parentView = ((ViewGroup)(agreementView.getParent()));
        if(parentView != null) {
            parentView.removeView(agreementView);
        }
        login_agreement_view.addView(agreementView);

        personAccountLoginBtn = view.findViewById(R.id.personAccountLoginBtn);
        personAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("当前登录方式为账户登录");
                // Both values are captured at click time and kept in fields, because _doLogin runs
                // later from the puzzle callback.
                userNameText = userName.getText().toString();//账号
                String pwd = password.getText().toString();//密码
                passwordText = encodePasswordBase64(pwd);
                LogUtils.debug("userNameText："+userNameText);
                // The blank check uses the raw password, since the hashed text is non-empty
                // whenever hashing succeeds, even for an empty input.
                if (SccaAuthSdkUtils.isAnyBlank(userNameText, pwd)) {
                    LogUtils.warn("账户或者密码不能为空，请检查!");
                    SccaAuthSdkUtils.toast("账户或者密码不能为空!", getActivity());
                    progressView.dismiss();
                    personAccountLoginBtn.setEnabled(true);
                    return ;
                }
                // Without agreement, the LoginActivity's protocol dialog opens. Accepting ticks
                // the box and clicks this button again, which reruns every check, so the puzzle
                // appears on that second pass. In any other host activity the click simply ends.
                if(!checkAgreeBtnSelected()){
                    Activity activity = getActivity();
                    if(activity instanceof LoginActivity) {
                        ((LoginActivity)activity).showProtocolDialog(isAgree -> {
                            agreeRegisterCheckbox.setChecked(isAgree);
                            if(isAgree){
                                personAccountLoginBtn.performClick();
                            }
                        });
                    }
                    return;
                }
                // No login request is sent here; the puzzle listener calls _doLogin after
                // verification.
                blockPuzzleDialog.show();
            }
        });
    }

    /**
     * The button stays disabled from the request until either callback runs, which blocks
     * duplicate submissions while it is in flight.
     */
    private void _doLogin(String captchaVerifyCode) {
        progressView.show();
        //组装参数，进行登录
        Map<String, String> loginParamMap = SccaAuthSdkUtils.initMap(
                "captchaVerify", captchaVerifyCode,
                "username", userNameText,
                "password", passwordText
        );
        personAccountLoginBtn.setEnabled(false);
        SccaAuthApi.personLogin(getActivity(), PersonLoginType.ACCOUNT_LOGIN, loginParamMap, new HttpCallBack() {
            @Override
            public void fail(String errorInfo) {
                progressView.dismiss();
                personAccountLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(errorInfo, getActivity());
            }

            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                personAccountLoginBtn.setEnabled(true);
                String status = result.optString("status");
                // Status 0xB017 opens the H5 page, with the jwtToken from the response appended as
                // a query parameter.
                if("0xB017".equals(status)) {
                    LogUtils.debug("用户身份证号码未补充有效期，请补充");
                    String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", result);
                    String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_PERSONFIXLOGIN_URL.url)
                            .concat("?jwtToken="+jwtToken);
                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra ("url", url);
                    getActivity().startActivity(intent);
                }else if ("0xB016".equals(status)){
                    //密码强度
                    LogUtils.debug("密码弱，需要进行跳转");
                    // For status 0xB016 the user name is URL-encoded with Uri.encode before being
                    // appended, and userType is fixed to user; for example, a name "a b" becomes
                    // a%20b.
                    String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_SIMPLE_PASSWORD_CHANGE_URL.url)
                        .concat("?username=")
                        .concat(Uri.encode(loginParamMap.get("username")))
                        .concat("&userType=user");
                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra ("url", url);
                    getActivity().startActivity(intent);
                }else{
                    // Any other status counts as success. publicSecurityLevel is read from
                    // data.base, and any value other than exactly "1", including a missing one,
                    // routes to real-name authentication instead of finishing.
                    JSONObject data = SccaAuthSdkUtils.getJSONObject("data", result);
                    JSONObject base = SccaAuthSdkUtils.getJSONObject("base", data);
                    String publicSecurityLevel = SccaAuthSdkUtils.getJsonString("publicSecurityLevel", base);
                    String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", result);
                    if(TextUtils.isEmpty(publicSecurityLevel) || !"1".equals(publicSecurityLevel)) {
                        SccaAuthSdkUtils.showConfirmDialog("当前账户未进行基础实名认证，现在进行实名认证!", new DialogListener() {
                            @Override
                            public void confirm() {
                                // The authentication screen receives opType login, the user name
                                // and the jwtToken from this response.
                                Intent personAuthIntent = new Intent(getActivity(), BaseAuthActivity.class);
                                personAuthIntent.putExtra ("opType", "login");
                                personAuthIntent.putExtra("userName", userNameText);
                                personAuthIntent.putExtra("jwtToken", jwtToken);
                                startActivity(personAuthIntent);
                            }
                        }, getActivity());
                    }else {
                        // Level "1" completes login: the host callback receives cached login data;
                        // otherwise activities are closed and the personal profile screen opens.
                        if (SccaAuthConfig.loginCallBack != null) {
                            SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                        } else {
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hashes the password's UTF-8 bytes with SHA-1, producing a 20-byte digest, and Base64-encodes
     * it. Any exception is logged and an empty string is returned, so callers cannot tell a
     * failure apart from an empty result.
     */
    public String encodePasswordBase64(String passowrd) {
        String encoded = "";
        try {
            // 计算sha1摘要
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            byte[] str = passowrd.getBytes(StandardCharsets.UTF_8);
            instance.update(str);// 添加要进行计算摘要的信息
            byte[] digest = instance.digest(); // 得到摘要

            StringBuilder base64EncodeStr = new StringBuilder();
            base64EncodeStr.append(new String(Base64.encode(digest))); // 摘要转为Base64字符串
            encoded = new String(base64EncodeStr.toString().getBytes("utf-8"), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.info(e.getMessage());
        }
        return encoded;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_account_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("初始化个人登录部分界面");
        // userNameText is reset before the views are built, so a recreated view does not start
        // with a name from an earlier instance.
        userNameText = "";
        initViews();

        // Each verified puzzle caches the result, closes the dialog and calls _doLogin with the
        // same JSON string as the captchaVerify value.
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String jsonStr) {
                LogUtils.debug("验证成功后返回结果:"+jsonStr);

                CacheUtils.addCaptchaVerifyCode(getActivity(), jsonStr);
                blockPuzzleDialog.dismiss();
                _doLogin(jsonStr);
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing on every resume means that returning from any launched screen requires typing
        // the password again; passwordText keeps the old hash until the next click.
        password.setText("");
    }

    public void setLoginActivity(LoginActivity activity){
        this.loginActivity = activity;
    }

    /**
     * Lets the host trigger the agreement prompt. If the box is unticked and the host is a
     * LoginActivity, the protocol dialog opens and acceptance runs the normal button click. When
     * the box is already ticked, nothing happens.
     */
    public void start(){

        if(!checkAgreeBtnSelected()){
            Activity activity = getActivity();
            if(activity instanceof LoginActivity) {
                ((LoginActivity)activity).showProtocolDialog(isAgree -> {
                    agreeRegisterCheckbox.setChecked(isAgree);
                    if(isAgree){
                        personAccountLoginBtn.performClick();
                    }
                });
            }
        }
    }


}
