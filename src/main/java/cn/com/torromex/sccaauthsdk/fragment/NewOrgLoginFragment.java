/*
 * Hosts the organization login screen. It creates the three login-mode child fragments up front,
 * shows the first mode from `SccaAuthConfig.orgLoginTypes` in the `orgLoginTypeFragment`
 * container, and lists the other configured modes as tappable items. Tapping an item calls
 * `changeLoginType` again, which swaps the child fragment and rebuilds the list, so the list never
 * contains the mode being shown. `setLoginActivity` must be called before the view is created,
 * because `initViews` hands the stored activity to each child when it builds them. The register
 * and reset-password links open their screens with an H5 URL built from the configured base URL.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaOrgRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OrgLoginType;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgBusinessLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

/**
 * 企业新登录界面
 */
public class NewOrgLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    private LinearLayout orgOtherLoginTypeLayout;
    private TextView orgOtherLoginTv;
    /**
     * Root of the inflated layout; `initViews` looks up every widget through it, so it relies on
     * `onCreateView` having run.
     */
    private View view = null;
    private FragmentManager fragmentManager;
    /**
     * Replaced on each mode switch; a transaction is committed at most once.
     */
    private FragmentTransaction fragmentTransaction;
    private OrgAccountLoginFragment orgAccountLoginFragment;
    private OrgBusinessLoginFragment orgBusinessLoginFragment;
    private OrgSmsLoginFragment orgSmsLoginFragment;

    /**
     * 企业注册
     */
    private TextView orgRegisterText;
    /**
     * 重置密码
     */
    private TextView orgResetPassText;

    /**
     * Stays null unless `setLoginActivity` was called, and the children then receive that null.
     */
    private LoginActivity loginActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_fragment_org_login_new, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("初始化企业登录界面");
        initViews();
        //根据配置获取登录方式
        OrgLoginType[] orgLoginTypes = SccaAuthConfig.orgLoginTypes;
        // A missing or empty configuration throws here, failing view creation instead of showing a
        // screen with no login mode.
        if (orgLoginTypes == null || orgLoginTypes.length == 0) {
            LogUtils.warn("企业登录方式未配置，请检查!");
            throw new RuntimeException("请配置企业登录方式");
        }
        // The first configured type is the default mode.
        changeLoginType(orgLoginTypes[0]);
    }

    /**
     * Left empty, so calls from `selectQrg`'s activation check change nothing on this screen.
     */
    @Override
    protected void loginBtnControl(boolean enable) {

    }

    private void initViews() {
        fragmentManager = getFragmentManager();
        orgOtherLoginTypeLayout = (LinearLayout) view.findViewById(R.id.orgOtherLoginTypeLayout);
        orgOtherLoginTv = (TextView) view.findViewById(R.id.orgOtherLoginTypeTv);
        // Each child is created once per view and reused on every later switch.
        orgAccountLoginFragment = new OrgAccountLoginFragment();
        orgAccountLoginFragment.setLoginActivity(loginActivity);
        orgBusinessLoginFragment = new OrgBusinessLoginFragment();
        orgBusinessLoginFragment.setLoginActivity(loginActivity);
        orgSmsLoginFragment = new OrgSmsLoginFragment();
        orgSmsLoginFragment.setLoginActivity(loginActivity);
        orgRegisterText = (TextView) view.findViewById(R.id.orgRegisterText);
        orgRegisterText.setOnClickListener(this);
        orgResetPassText = (TextView) view.findViewById(R.id.orgResetPassText);
        orgResetPassText.setOnClickListener(this);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 切换企业登录类型
     */
    private void changeLoginType(OrgLoginType loginType) {
        LogUtils.debug("切换企业登录方式为:" + loginType.name());
        fragmentTransaction = fragmentManager.beginTransaction();
        // A type matching none of the three branches commits nothing, so the current child stays,
        // but the list below is still rebuilt.
        if (loginType.equals(OrgLoginType.ACCOUNT_LOGIN)) {
            //加载账号登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgAccountLoginFragment).commit();
        } else if (loginType.equals(OrgLoginType.PHONE_SMS_LOGIN)) {
            //加载手机验证登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgSmsLoginFragment).commit();

        } else if (loginType.equals(OrgLoginType.BUSINESS_TYPE_LOGIN)) {
            //加载业务登录
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgBusinessLoginFragment).commit();
        }
        //切换其他登录方式
        showOtherLoginType(loginType);
    }

    /**
     * 展示其他登录区域
     */
    private void showOtherLoginType(OrgLoginType showLoginType) {
        OrgLoginType[] orgLoginTypes = SccaAuthConfig.orgLoginTypes;
        // Cleared before each rebuild so items do not pile up across switches.
        orgOtherLoginTypeLayout.removeAllViews();
        // With a single configured type no items are added, and the label's visibility is left as
        // the layout sets it.
        if (orgLoginTypes.length > 1) {
            orgOtherLoginTv.setVisibility(View.VISIBLE);
            //循环添加切换登录方式
            for (int i = 0; i < orgLoginTypes.length; i++) {
                OrgLoginType type = orgLoginTypes[i];
                // E.g. with account, SMS and business configured and account shown, two items
                // appear: SMS and business.
                if (type.equals(showLoginType)) {
                    continue;
                } else {
                    View otherLoginTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
                    //添加点击事件，切换登录方式
                    otherLoginTypeView.setOnClickListener(view1 -> changeLoginType(type));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Weight 1 on every item shares the layout's spare space equally among them.
                    layoutParams.weight = 1;
                    otherLoginTypeView.setLayoutParams(layoutParams);
                    ImageView loginImg = otherLoginTypeView.findViewById(R.id.otherLoginImg);
                    TextView loginText = otherLoginTypeView.findViewById(R.id.otherLoginText);
                    Resource resource = OtherLoginResource.getOrgOtherLoginType(type.name());
                    // A type with no resource entry is skipped and gets no item.
                    if (resource != null) {
                        loginImg.setImageResource(resource.getImageResId());
                        loginText.setText(resource.getTextResId());
                        orgOtherLoginTypeLayout.addView(otherLoginTypeView);
                    }
                }
            }
        }
    }


    @Override
    public void onGetOCRtSecretFail(String msg) {
        // Shows the failure message from the OCR library as given.
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.orgRegisterText) {
            Intent intent = new Intent(getActivity(), SccaOrgRegisterListActivity.class);
            // The register screen receives the manual-register H5 path appended to `BASE_URL`.
            intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_MANUALREGISTER_URL.url));
            startActivity(intent);
        } else if (view.getId() == R.id.orgResetPassText) {
            // The reset screen also gets `personType` "2" alongside the organization
            // reset-password H5 URL.
            Intent intent = new Intent(getActivity(), ResetPasswordTypeSelectActivity.class).putExtra("personType", "2");
            intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_RESETORGPWD_URL.url));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
