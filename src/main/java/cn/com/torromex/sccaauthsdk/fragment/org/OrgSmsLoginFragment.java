/*
 * Drives the organisation SMS-code login screen. The user picks an organisation, types a phone
 * number, passes a slider puzzle, requests an SMS code and then logs in with that code. Every
 * click first copies the phone field into phoneNumberText, so each path uses the text present at
 * tap time. Requesting a code only opens the puzzle dialog; the dialog's result listener, set up
 * in onActivityCreated, calls _doSendSms, which stores the server's uuid. orgSmsLogin refuses to
 * run until that uuid exists, then either finishes login or, for status 0x0010, starts a business
 * login that is completed when a local broadcast arrives.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.action.sheet.UIActionSheetView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * One click listener serves the organisation selector, the get-code link, the login button and the
 * activate button, and it dispatches on view id.
 */
public class OrgSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private View view = null;
    private LinearLayout selectSmsOrgLayout;
    private TextView org;
    private EditText phoneNumber;
    private EditText smsCode;
    private TextView getOrgLoginSmsCode;
    private Button orgSmsLoginBtn;

    private UIActionSheetView uiActionSheetView = null;
    /**
     * Snapshot of the phone field, refreshed at the start of every onClick; it stays empty until
     * the first click.
     */
    private String phoneNumberText = "";

    private LoginActivity loginActivity;

    private LinearLayout activeArea;
    private TextView activeBtn;

    /**
     * Request id from the latest successful SMS send. orgSmsLogin sends it along with the typed
     * code and blocks login while it is empty.
     */
    private String uuid = "";

    /**
     * Receiver and manager for the one pending business-login broadcast; the receiver is null when
     * none is registered.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Enables or disables the login button and swaps its background to match, so a disabled button
     * shows the gray drawable.
     */
    @Override
    protected void loginBtnControl(boolean isOk) {
        orgSmsLoginBtn.setEnabled(isOk);
        if (isOk) {
            orgSmsLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_btn));
        } else {
            orgSmsLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_gray_btn));
        }
    }

    /**
     * Needs view to have been inflated by onCreateView, which is why it is called from
     * onActivityCreated and not earlier.
     */
    private void initViews() {
        uiActionSheetView = new UIActionSheetView(getActivity());
        selectSmsOrgLayout = view.findViewById(R.id.selectSmsOrgLayout);
        selectSmsOrgLayout.setOnClickListener(this);
        phoneNumber = view.findViewById(R.id.phoneNumber);
        smsCode = view.findViewById(R.id.smsCode);
        getOrgLoginSmsCode = view.findViewById(R.id.getOrgLoginSmsCode);
        getOrgLoginSmsCode.setOnClickListener(this);
        orgSmsLoginBtn = view.findViewById(R.id.orgSmsLoginBtn);
        orgSmsLoginBtn.setOnClickListener(this);
        org = view.findViewById(R.id.org);
        activeBtn = view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = view.findViewById(R.id.activeArea);
    }

    @Override
    public void onClick(View view) {
        // Read before dispatch so that every branch, including the activation intent, sees the
        // current phone field.
        phoneNumberText = phoneNumber.getText().toString();
        if (view.getId() == R.id.selectSmsOrgLayout) {
            // Organisation choice is handed to the base class with the typed phone number; this
            // listener only updates the displayed name and ignores the code argument.
            super.selectQrg(phoneNumberText, new OrgSelectListener() {
                @Override
        public void success(String name, String code) {
                    org.setText(name);
                }
            }, activeArea);
        } else if (view.getId() == R.id.getOrgLoginSmsCode) {
            sendLoginSms();
        } else if (view.getId() == R.id.orgSmsLoginBtn) {
            orgSmsLogin();
        } else if (view.getId() == R.id.activeBtn) { //激活
            // Opens organisation registration in activation mode, prefilled with the phone number
            // as the user name.
            Intent intent = new Intent(getActivity(), NewOrgRegisterActivity.class);
            intent.putExtra("userName", phoneNumberText);
            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(intent);
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendLoginSms() {
        // Checks run in order, phone then organisation; the first failure shows its toast and
        // returns, so no puzzle is shown.
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }

        // No SMS is sent here: the puzzle dialog's result listener calls _doSendSms only after the
        // user passes verification.
        blockPuzzleDialog.show();
    }

    /**
     * The get-code view is passed to the API call along with phone and organisation code. Both
     * callbacks dismiss the progress view before anything else, so it never stays on screen.
     */
    private void _doSendSms() {
        progressView.show();
        SccaAuthApi.sendOrgLoginSmsCode(phoneNumberText, orgCode, getOrgLoginSmsCode, getActivity(), new SmsCallBack() {
            @Override
            public void fail(String errorInfo) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorInfo, getActivity());
            }

            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", result);
                // Overwrites any earlier uuid, so login always pairs the typed code with the most
                // recent send request.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                SccaAuthSdkUtils.toast(getResources().getString(R.string.sms_code_has_send), getActivity());
            }
        });
    }

    /**
     * Validates in order: phone, organisation, a uuid from an earlier send, the typed code, then
     * the agreement on the hosting LoginActivity. Any failure stops before a request is made.
     * setLoginActivity must have been called first, because loginActivity is dereferenced here.
     */
    private void orgSmsLogin() {
        String smsCodeText = smsCode.getText().toString();
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), getActivity());
            return;
        }
        if (TextUtils.isEmpty(smsCodeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), getActivity());
            return;
        }

        if(!loginActivity.checkAgreeBtnSelected()){
            return;
        }

        progressView.show();
        SccaAuthApi.orgSmsLogin(phoneNumberText, orgCode, uuid, smsCodeText, getActivity(), new HttpCallBack() {
            @Override
            public void fail(String errorInfo) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorInfo, getActivity());
            }

            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                // Status 0x0010 does not end the login. Once the user confirms the dialog, the
                // receiver is registered before businessLogin starts, so a broadcast sent during
                // that flow is not missed. Cancelling the dialog does nothing further.
                if (result.optString("status").equals("0x0010")) { //业务用户登录
                    SccaAuthSdkUtils.showDialog(result.optString("message"), "温馨提示", "确定", "取消",
                            new DialogListener() {
                                @Override
                                public void confirm() {
                                    registerBroadcast();
                                    BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                                }
                            },getActivity());
                } else {
                    // Any other success status completes login. A host-supplied callback receives
                    // the cached login data; without one, activities are closed via logout and the
                    // organisation profile screen opens.
                    if (SccaAuthConfig.loginCallBack != null) {
                        SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }
        });
    }

    //注册广播，收到后进行业务登录并注销接收器
    private void registerBroadcast() {
        // Dropping any earlier receiver first keeps at most one registered, even if the dialog is
        // confirmed more than once.
        unregisterBroadcast();
        LogUtils.debug("短信登录接收广播");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行短信登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // One-shot: the receiver removes itself after starting the business login, so
                // later broadcasts are ignored.
                broadcastManager.unregisterReceiver(this);
            }
        };
        // The manager returned by the helper is kept so that both onReceive and
        // unregisterBroadcast can remove the receiver.
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    private void unregisterBroadcast() {
        // Skips the manager call when either reference is null, then clears the receiver so that a
        // repeated call does nothing.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = null;
    }

    @Override
    public void onDestroy() {
        // Removes any pending receiver, so a broadcast arriving after destruction cannot start a
        // business login from this fragment.
        unregisterBroadcast();
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_sms_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        // Each verified puzzle caches the verification JSON, closes the dialog and sends one SMS
        // request.
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String jsonStr) {
                LogUtils.debug("验证成功后返回结果:" + jsonStr);
                CacheUtils.addCaptchaVerifyCode(getActivity(), jsonStr);
                blockPuzzleDialog.dismiss();
                _doSendSms();
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        // Failures reported through onGetOCRtSecretFail are shown only as a toast.
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    /**
     * Must be called before the login button is used, because orgSmsLogin reads the agreement
     * state through this activity.
     */
    public void setLoginActivity(LoginActivity activity){
        this.loginActivity = activity;
    }

}
