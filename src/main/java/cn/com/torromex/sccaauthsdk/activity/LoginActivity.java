package cn.com.torromex.sccaauthsdk.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.NewOrgLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.NewPersonLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.listener.SdkInitCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView personLoginType;
    private TextView orgLoginType;
    private ImageView logo_img;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private NewPersonLoginFragment newPersonLoginFragment;
    private NewOrgLoginFragment newOrgLoginFragment;
    private PersonLoginType currentPersonLoginType = PersonLoginType.PHONE_SMS_LOGIN;
    private LinearLayout loginType;
    private AccountType currentAccountType = null;
    private LinearLayout login_agreement_view;
    private CheckBox agreeRegisterCheckbox;

    /**
     * Swaps the login fragment for the given account type and records it as current. With isCheck
     * true, a request for the type already shown does nothing. With isCheck false, the fragment is
     * always replaced.
     */
    private void changeFragment(AccountType accountType, boolean isCheck) {
        // 已经选中，不进行刷新直接返回
        if (accountType.equals(currentAccountType) && isCheck) {
            LogUtils.debug("登录方式与原来一致，不进行变更");
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only USER and MANAGER have a fragment. Any other type leaves the fragment as it is but
        // is still recorded as current.
        if (accountType.equals(AccountType.USER)) {
            fragmentTransaction.replace(R.id.login_fragment, newPersonLoginFragment).commit();
        } else if (accountType.equals(AccountType.MANAGER)) {
            fragmentTransaction.replace(R.id.login_fragment, newOrgLoginFragment).commit();
        }
        currentAccountType = accountType;
    }

    /**
     * Any type other than USER highlights the organisation tab, so this acts as a two-way switch.
     */
    private void loginBtnSelect(AccountType accountType) {
        changeFragment(accountType, true);
        if (accountType.equals(AccountType.USER)) {
            orgLoginType.setTextColor(Color.parseColor("#666666"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            personLoginType.setTextColor(Color.parseColor("#0088ff"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        } else {
            personLoginType.setTextColor(Color.parseColor("#666666"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            orgLoginType.setTextColor(Color.parseColor("#0088ff"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        }
    }

    private void initViews() {
        fragmentManager = getFragmentManager();
        newPersonLoginFragment = new NewPersonLoginFragment();
        newPersonLoginFragment.setLoginActivity(this);
        newOrgLoginFragment = new NewOrgLoginFragment();
        newOrgLoginFragment.setLoginActivity(this);
        personLoginType = (TextView) findViewById(R.id.personLoginType);
        personLoginType.setOnClickListener(this);
        orgLoginType = (TextView) findViewById(R.id.orgLoginType);
        orgLoginType.setOnClickListener(this);
        loginType = (LinearLayout) findViewById(R.id.loginType);

        logo_img = (ImageView) findViewById(R.id.logo_img);
        agreeRegisterCheckbox = (CheckBox) findViewById(R.id.agreeRegister);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        logo_img.setImageResource(SccaAuthConfig.LOGO_IMAGE_RESOURCE);
    }

    private void initSdk() {
        SccaAuthSdkUtils.initSDK(this, new SdkInitCallBack() {
            @Override
            public void fail(String message) {
                LogUtils.warn("登录界面初始化失败:" + message);
            }

            @Override
            public void success() {
                LogUtils.debug("登录界面SDK初始化完成");
            }
        });
    }

    /**
     * The first configured account type is the start screen. A null config stops the activity.
     * With a single type the tab switcher is hidden, because there is nothing to switch to.
     */
    private void initStartView() {
        AccountType[] defaultAccountType = SccaAuthConfig.defaultAccountType;
        if (defaultAccountType == null) {
            throw new RuntimeException("请至少配置一种登录账户类型");
        }
        if (defaultAccountType.length == 1) {
            LogUtils.debug("当前账户类型为一种[" + defaultAccountType[0].name() + "]，默认不显示切换");
            loginType.setVisibility(View.GONE);
            // currentAccountType is set before changeFragment, so isCheck must be false here.
            // Otherwise the equality guard would return early and no fragment would load.
            currentAccountType = defaultAccountType[0];
            changeFragment(defaultAccountType[0], false);
        } else {
            loginBtnSelect(defaultAccountType[0]);
        }
    }

    /**
     * initViews must run before initStartView, because that step uses the fragments and tab views
     * created there. The result of SDK initialisation is only logged, so the screen appears
     * whether or not it succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_login);
        LogUtils.debug("进入登录界面");
        setTitleText(R.string.login_text);
        initViews();
        initStartView();
        initSdk();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userAgreement) {
            SccaAuthSdkUtils.startActivity(this, UseragreementActivity.class);
        } else if (v.getId() == R.id.personLoginType) {
            loginBtnSelect(AccountType.USER);
        } else if (v.getId() == R.id.orgLoginType) {
            loginBtnSelect(AccountType.MANAGER);
        }
    }

    /**
     * A configured callback receives the checkbox state and its answer is returned as is, with no
     * toast. Without a callback, an unchecked box shows the tips toast and returns false.
     */
    public boolean checkAgreeBtnSelected() {
        boolean hasRead = agreeRegisterCheckbox.isChecked();
        LogUtils.debug("登录协议是否同意:" + hasRead);
        LoginAgreementCheckedCallBack loginAgreementCheckedCallBack = SccaAuthConfig.loginAgreementCheckedCallBack;
        if (loginAgreementCheckedCallBack != null) {
            return loginAgreementCheckedCallBack.checked(hasRead);
        } else {
            // 自带逻辑
            if (!hasRead) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
                return false;
            }
        }
        return true;
    }

    public interface OnProtocolListener {
        void onAgree(boolean agree);
    }

    /**
     * Both links are found by indexOf in the protocol string, so the string resource must contain
     * both titles exactly. For example, the user title is 8 characters, so its span covers
     * userStart up to userStart + 8.
     */
    public void showProtocolDialog(OnProtocolListener onProtocolListener) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.scca_dialog_protocol);
        TextView tvContent = dialog.findViewById(R.id.content);
        String protocol = getString(R.string.protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(protocol);
        String user = "《用户服务协议》";
        int userStart = protocol.indexOf(user);
        int userEnd = userStart + user.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SccaAuthSdkUtils.startActivity(mContext, UseragreementActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_color_0088ff));
                ds.setUnderlineText(false);
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String policy = "《隐私协议》";
        int policyStart = protocol.indexOf(policy);
        int policyEnd = policyStart + policy.length();
        // Unlike the user link, this one passes POLICY_AGREE_URL as the "url" extra to the same
        // agreement activity.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, UseragreementActivity.class);
                intent.putExtra("url", SccaAuthConfig.POLICY_AGREE_URL);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_color_0088ff));
                ds.setUnderlineText(false);

            }
        }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableStringBuilder);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Each button closes the dialog first and then reports the choice once.
        dialog.findViewById(R.id.unagree).setOnClickListener(view -> {
            dialog.dismiss();
            onProtocolListener.onAgree(false);
        });
        dialog.findViewById(R.id.agree).setOnClickListener(view -> {
            dialog.dismiss();
            onProtocolListener.onAgree(true);
        });
        // Touching outside does not close the dialog. The back key can still cancel it, and then
        // the listener is not called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
