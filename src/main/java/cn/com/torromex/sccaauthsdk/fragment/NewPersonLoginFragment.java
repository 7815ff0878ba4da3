/*
 * Hosts the personal login screen: it builds child fragments for account, SMS and face login, then
 * shows the first configured login type in the personLoginTypeFragment container. changeLoginType
 * either swaps in a native child fragment or, for the Alipay, SBK and Cyber types, opens H5WebView
 * on a server URL. Those web launches are gated by a 3 s debounce kept in mActionTime and by the
 * account fragment's agreement checkbox. After a native switch, showOtherLoginType rebuilds a row
 * of buttons for the other configured types, and each button calls back into changeLoginType.
 * setLoginActivity must run before onActivityCreated so the child fragments receive a non-null
 * activity.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaPersonRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonScanFaceLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import com.alipay.sdk.app.OpenAuthTask;

import org.json.JSONObject;

/**
 * 新的个人登陆页面
 */
public class NewPersonLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    private static final int ALIPAY_SDK_AUTH_FLAG = 2;

    /**
     * Passed to every child fragment in initViews, so it holds only what setLoginActivity stored
     * before onActivityCreated ran.
     */
    private LoginActivity loginActivity;
    private TextView otherLoginTv;
    private FragmentManager fragmentManager;
    /**
     * Each changeLoginType call begins a fresh transaction, so this field only ever holds the most
     * recent one.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Container that showOtherLoginType empties and refills with one button per alternative login
     * type.
     */
    private LinearLayout otherLoginTypeLayout;
    //个人账号登陆
    private PersonAccountLoginFragment personAccountLoginFragment;
    //个人短信登陆
    private PersonSmsLoginFragment personSmsLoginFragment;
    //个人人脸登陆
    private PersonScanFaceLoginFragment personScanFaceLoginFragment;

    //个人注册
    private TextView personRegisterText;
    //个人重置密码
    private TextView personResetPassText;

    /**
     * Time in milliseconds of the last web-login launch. It starts at 0, so the first tap always
     * passes. Example: a launch at t=10,000 followed by a tap at t=12,500 gives a difference of
     * 2,500, which is under 3,000, so the tap is ignored.
     */
    public long mActionTime = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("初始化个人登录界面");
        // Must run before changeLoginType, which relies on the fragment manager, child fragments
        // and layout fields created here.
        initViews();
        PersonLoginType[] personLoginTypes = SccaAuthConfig.personLoginTypes;
        // A null array throws here, while an empty array would instead fail with
        // ArrayIndexOutOfBoundsException at index 0 below.
        if (personLoginTypes == null) {
            LogUtils.warn("个人登录方式未配置，请检查!");
            throw new RuntimeException("请配置个人登录方式");
        }
        //默认第一个登录方式
        changeLoginType(personLoginTypes[0]);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.scca_fragment_person_login_new, container, false);
    }

    /**
     * 控制登录按钮的可否点击
     *
     * @param isEnable 是否可以点击
     */
    @Override
    protected void loginBtnControl(boolean isEnable) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("resultCode：" + resultCode);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Uses the android.app fragment manager, matching the android.app FragmentTransaction type
        // stored in the field.
        fragmentManager = getFragmentManager();
        personAccountLoginFragment = new PersonAccountLoginFragment();
        personAccountLoginFragment.setLoginActivity(loginActivity);
        personSmsLoginFragment = new PersonSmsLoginFragment();
        personSmsLoginFragment.setLoginActivity(loginActivity);
        personScanFaceLoginFragment = new PersonScanFaceLoginFragment();
        personScanFaceLoginFragment.setLoginActivity(loginActivity);
        // Ids are resolved through the host activity's view tree rather than this fragment's own
        // root, so the first match anywhere in the activity wins.
        otherLoginTypeLayout = (LinearLayout) getActivity().findViewById(R.id.otherLoginTypeLayout);
        otherLoginTv = getActivity().findViewById(R.id.otherLoginTypeTv);
        personRegisterText = getActivity().findViewById(R.id.personRegisterText);
        personRegisterText.setOnClickListener(this);
        personResetPassText = getActivity().findViewById(R.id.personResetPassText);
        personResetPassText.setOnClickListener(this);
    }

    /**
     * 切换个人登录方式
     *
     * @param loginType 登录方式
     */
    private void changeLoginType(final PersonLoginType loginType) {
        LogUtils.debug("切换个人登录方式为:" + loginType.name());
        // A transaction is begun for every type, but it is committed only for the three native
        // types.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (loginType.equals(PersonLoginType.ACCOUNT_LOGIN)) {
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personAccountLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.PHONE_SMS_LOGIN)) {
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personSmsLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.SCAN_FACE_LOGIN)) {
            // With face login disabled, the method returns before commit and before
            // showOtherLoginType, so the current fragment and its button row stay unchanged.
            if (!SccaAuthConfig.FACE_ENABLE) {
                SccaAuthSdkUtils.showDisableFaceTips(getActivity());
                return;
            }
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personScanFaceLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.ALIPAY_LOGIN)) {
            // Math.abs also blocks taps when the clock has moved backwards to within 3 s of the
            // last launch.
            if ((Math.abs(System.currentTimeMillis() - mActionTime)) < 3000) {
                return;
            }
            // When agreement is missing, isAgreeProtocol shows a dialog and returns false.
            // mActionTime is not updated in that case, so the dialog's retry is not blocked by the
            // debounce.
            if(!isAgreeProtocol(loginType)){
                return;
            }
            // The timestamp is set only after both checks pass, so only real launches start the 3
            // s window.
            mActionTime = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), H5WebView.class);
            intent.putExtra(H5WebView.ISFULLSCREEN, false);
            // The target URL is the configured base URL with the Alipay H5 path appended.
            intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ALIPAY_URL.url));
            startActivity(intent);
        }else if(loginType.equals(PersonLoginType.SBK_LOGIN)){
            // Same debounce-and-agreement sequence as the Alipay branch, but it loads the ESSC
            // path.
            if ((Math.abs(System.currentTimeMillis() - mActionTime)) < 3000) {
                return;
            }
            if(!isAgreeProtocol(loginType)){
                return;
            }
            mActionTime = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), H5WebView.class);
            intent.putExtra(H5WebView.ISFULLSCREEN, false);
            intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ESSC_URL.url));
            startActivity(intent);
        }else if(loginType.equals(PersonLoginType.CYBER_LOGIN)){
            // Same sequence again, loading the CyberID path.
            if ((Math.abs(System.currentTimeMillis() - mActionTime)) < 3000) {
                return;
            }
            if(!isAgreeProtocol(loginType)){
                return;
            }
            mActionTime = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), H5WebView.class);
            intent.putExtra(H5WebView.ISFULLSCREEN, false);
            intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_CYBERID_URL.url));
            startActivity(intent);
        }

        // Web types open a separate screen and leave the current child fragment in place, so the
        // existing button row is kept as it is.
        if (!loginType.equals(PersonLoginType.ALIPAY_LOGIN)
                &&!loginType.equals(PersonLoginType.SBK_LOGIN)
                &&!loginType.equals(PersonLoginType.CYBER_LOGIN)) {
            showOtherLoginType(loginType);
        }
    }

    /**
     * Reads the account fragment's checkbox whatever type is currently shown. If the host is not a
     * LoginActivity, it returns false without showing a dialog. The dialog callback copies the
     * user's choice into that checkbox and, on agreement, re-enters changeLoginType, which then
     * passes this check.
     */
    public boolean isAgreeProtocol(final PersonLoginType loginType){
        if(!personAccountLoginFragment.checkAgreeBtnSelected()) {
            Activity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).showProtocolDialog(selected -> {
                    personAccountLoginFragment.agreeRegisterCheckbox.setChecked(selected);
                    if (selected) {
                        changeLoginType(loginType);
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * 显示除开当前登录方式外其余登录方式
     *
     * @param currentLoginType 当前登录方式
     */
    private void showOtherLoginType(PersonLoginType currentLoginType) {
        LogUtils.debug("当前登录方式:" + currentLoginType.name());
        PersonLoginType[] personLoginTypes = SccaAuthConfig.personLoginTypes;
        // Clearing first keeps repeated switches from stacking duplicate buttons.
        otherLoginTypeLayout.removeAllViews();
        // With a single configured type no buttons are added, and otherLoginTv keeps whatever
        // visibility it had.
        if (personLoginTypes.length > 1) {
            otherLoginTv.setVisibility(View.VISIBLE);
            // Example: the configuration [ACCOUNT_LOGIN, PHONE_SMS_LOGIN, SCAN_FACE_LOGIN,
            // ALIPAY_LOGIN] with ACCOUNT_LOGIN current yields buttons for SMS and Alipay only.
            for (int i = 0; i < personLoginTypes.length; i++) {
                final PersonLoginType loginType = personLoginTypes[i];
                LogUtils.debug("轮询登录方式:" + loginType.name());
                if (loginType.equals(currentLoginType)) {
                    continue;
                }
                // Face login never gets a button, regardless of FACE_ENABLE. It can be shown only
                // as the first configured type.
                if (loginType.equals(PersonLoginType.SCAN_FACE_LOGIN)) {
                    LogUtils.debug("人脸登录强制取消");
                    continue;
                }
                View loginTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
                // The lambda captures this iteration's loginType, so each button switches to its
                // own type.
                loginTypeView.setOnClickListener(v -> changeLoginType(loginType));
                ImageView otherLoginImg = (ImageView) loginTypeView.findViewById(R.id.otherLoginImg);
                TextView otherLoginText = (TextView) loginTypeView.findViewById(R.id.otherLoginText);
                // Icon and label are looked up by the enum constant's name.
                Resource resource = OtherLoginResource.getPersonOtherLoginType(loginType.name());
                otherLoginImg.setImageResource(resource.getImageResId());
                otherLoginText.setText(resource.getTextResId());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Equal weights give each button an equal share of the row's leftover space.
                params.weight = 1.0f;
                loginTypeView.setLayoutParams(params);
                otherLoginTypeLayout.addView(loginTypeView);
            }
        }
    }


    /**
     * 添加登录方式
     *
     * @param loginType 登录方式
     */
    private void addLoginTypeView(PersonLoginType loginType) {
        View loginTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
        loginTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginType(loginType);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixel values, so this spacing varies with screen density.
        params.setMargins(30, 0, 30, 0);
        loginTypeView.setLayoutParams(params);
        ImageView otherLoginImg = (ImageView) loginTypeView.findViewById(R.id.otherLoginImg);
        TextView otherLoginText = (TextView) loginTypeView.findViewById(R.id.otherLoginText);
        Resource resource = OtherLoginResource.getPersonOtherLoginType(loginType.name());
        otherLoginImg.setImageResource(resource.getImageResId());
        otherLoginText.setText(resource.getTextResId());
        otherLoginTypeLayout.addView(loginTypeView);
    }

    /**
     * Must be called before onActivityCreated, because initViews hands this reference to the child
     * fragments.
     */
    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // Register and reset open the native register-method and reset-method lists (not the web
        // view), with no 3 s debounce. Neither screen reads the "url" extra.
        if (v.getId() == R.id.personRegisterText) {
            Intent toH5RegisterIntent = new Intent(getActivity(), SccaPersonRegisterListActivity.class);
            toH5RegisterIntent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_PERSONREGISTER_URL.url));
            startActivity(toH5RegisterIntent);

        } else if (v.getId() == R.id.personResetPassText) {
            // The reset screen also receives the personType extra "1".
            Intent toH5ResetIntent = new Intent(getActivity(), ResetPasswordTypeSelectActivity.class).putExtra("personType", "1");
            toH5ResetIntent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_RESETPERSONPWD_URL.url));
            startActivity(toH5ResetIntent);

        }
    }

    /**
     * 获取参数失败 (不可忽略)
     *
     * @param msg 错误消息
     */
    @Override
    public void onGetOCRtSecretFail(String msg) {
        // Shows the failure message to the user as a toast.
        SccaAuthSdkUtils.toast(msg, getActivity());
    }
    /**
     * 支付宝配置跳转后获取授权后回调方法
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String memo, Bundle result) {
            // Any code other than OK shows the memo text to the user.
            if (code == OpenAuthTask.OK) {
                // A missing key yields null, which doAlipayLogin rejects before any network call.
                String authcode = result.getString("auth_code");
                LogUtils.debug("获取到的auth_code:" + authcode);
                doAlipayLogin(authcode);
            } else {
                SccaAuthSdkUtils.toast("支付宝登录异常:" + memo, getActivity());
            }
        }
    };

    /**
     * 个人支付宝登录方式
     * @param authCode 支付宝授权码
     */
    private void doAlipayLogin(String authCode){
        // Both null and empty codes stop here with a toast, so the API is never called.
        if(TextUtils.isEmpty(authCode)){
            LogUtils.warn("authcode为空，请检查！");
            SccaAuthSdkUtils.toast("支付宝登录参数错误", getActivity());
            return;
        }
        // progressView comes from the base class and is dismissed in both the success and the fail
        // callback.
        progressView.show();
        SccaAuthApi.personAlipayLogon(getActivity(), authCode, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // A host-registered LoginCallBack takes priority. Without one, the SDK handles the
                // result itself.
                LoginCallBack callBack = SccaAuthConfig.loginCallBack;
                if(callBack!=null){
                    // The response data argument is not used here; the login data passed on is
                    // read back from CacheUtils.
                    callBack.success(CacheUtils.getLoginData(getActivity()));
                }else{
                    LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(getActivity());
                    // userNameText is set from the cached phone number before the SDK's activities
                    // are cleared and the profile screen is opened.
                    userNameText = loginUserInfo.getPhoneNumber();
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                }
            }
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, getActivity());
            }
        });

    }
}
