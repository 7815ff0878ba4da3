/*
 * Shows the business-license login choice: a help link and a registration button. The help link
 * opens UseragreementActivity with a title, an onlyUrl flag and the configured help URL. The
 * registration button is debounced for three seconds. Inside LoginActivity it first asks the
 * protocol dialog, and only on agreement does it open the license H5 page in H5WebView, not full
 * screen.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

/**
 * 企业电子营业执照登录
 */

public class OrgBusinessLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    /**
     * Time of the last accepted register tap in milliseconds; the start value 0 lets the first tap
     * through.
     */
    private long mActionTime = 0l;
    private Button orgOnlineRegisterBtn;//电子营业执照登记
    private TextView businessHelp;//营业执照帮助
    private LoginActivity loginActivity;
    private View view = null;

    //注册广播
    private BroadcastReceiver broadcastReceiver = null;//广播接收器
    private LocalBroadcastManager broadcastManager = null;

    private void registerBroadcast() {
        LogUtils.debug("\u6ce8\u518c\u8425\u4e1a\u6267\u7167\u767b\u5f55\u63a5\u6536\u5e7f\u64ad");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("\u63a5\u6536\u5e7f\u64ad\u4fe1\u606f,\u5f00\u59cb\u8fdb\u884c\u8425\u4e1a\u6267\u7167\u767b\u5f55");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_bussiness_login_item, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void loginBtnControl(boolean bool) {

    }

    private void initViews() {
        // 营业执照使用帮助
        businessHelp = (TextView) view.findViewById(R.id.businessHelp);
        businessHelp.setOnClickListener(this);
        //电子营业执照登记
        orgOnlineRegisterBtn = (Button) view.findViewById(R.id.orgOnlineRegisterBtn);
        orgOnlineRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.businessHelp) {
            Intent eBusinessHelpInt = new Intent(getActivity(), UseragreementActivity.class);
            eBusinessHelpInt.putExtra("title", "\u7535\u5b50\u8425\u4e1a\u6267\u7167\u4f7f\u7528\u8bf4\u660e");
            // The onlyUrl value "1" and the url extra direct the agreement screen to the
            // configured help page.
            eBusinessHelpInt.putExtra("onlyUrl", "1");
            eBusinessHelpInt.putExtra("url", SccaAuthConfig.E_BUSINESS_HELP);
            startActivity(eBusinessHelpInt);

        } else if (v.getId() == R.id.orgOnlineRegisterBtn) {//电子营业执照登记
            // Taps within 3000 ms of the last accepted one are dropped. After a tap accepted at
            // 10000, a tap at 12500 (gap 2500) is ignored and one at 13500 (gap 3500) passes.
            // Math.abs applies the same gap when the clock reads earlier than the stamp.
            if (Math.abs(System.currentTimeMillis() - mActionTime) < 3000) {
                return;
            }
            // Stamped before the dialog opens, so the window counts from the tap whether or not
            // the user agrees.
            mActionTime = System.currentTimeMillis();

            Activity activity = getActivity();
            // Outside LoginActivity the tap is still stamped, but nothing opens.
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).showProtocolDialog(
                        agreed -> {
                            if (agreed) {
                                Intent intent = new Intent(getActivity(), H5WebView.class);
                                // ISFULLSCREEN false asks H5WebView for its non-fullscreen layout.
                                intent.putExtra(H5WebView.ISFULLSCREEN, false);
                                intent.putExtra("url", SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_LICENSE_URL.url));
                                startActivity(intent);
                            }
                        }
                );
            }

        }
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        // Failures reported through this callback are shown to the user as a toast.
        SccaAuthSdkUtils.toast(msg, getActivity());
    }
}
