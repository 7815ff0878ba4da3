/*
 * Shows the configured personal registration choices as a list and starts the chosen login or
 * registration flow. initData maps SccaAuthConfig.personRegisterTypes onto rows for
 * OrgRegisterListAdaptor, reusing the organisation row type and layouts, and onClick picks the
 * flow by button id. The AlipayLogin path hands its auth code to doAlipayLogin, which calls
 * SccaAuthApi.personAlipayLogon. On success it passes the cached login data to the host's
 * LoginCallBack; with no callback it calls ActivityManager's logout and opens
 * PersonProfileActivity.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.conf.PersonRegisterType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.logintype.AlipayLogin;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人注册的列表页
 */

public class SccaPersonRegisterListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;

    private List<OrgRegisterListViewInfo> list;


    /**
     * An empty auth code is rejected before any network call: a toast is shown and the progress
     * view is never opened, so there is nothing to dismiss.
     */
    private void doAlipayLogin(String authcode) {
        if (TextUtils.isEmpty(authcode)) {
            LogUtils.warn("authcode为空，请检查！");
            SccaAuthSdkUtils.toast("支付宝登录参数错误", this);
            return;
        }
        progressView.show();
        SccaAuthApi.personAlipayLogon(SccaPersonRegisterListActivity.this, authcode, new HttpCallBack() {
            @Override
            public void success(JSONObject j) {
                // Both callbacks dismiss the progress view first, matching the show call above.
                progressView.dismiss();
                // When the host has registered a LoginCallBack, it takes over navigation and
                // receives the login data read from CacheUtils; without one the SDK falls back to
                // its own profile screen.
                LoginCallBack loginCallBack= SccaAuthConfig.loginCallBack;
                if (loginCallBack!=null){
                    String data = CacheUtils.getLoginData(SccaPersonRegisterListActivity.this);
                    loginCallBack.success(data);
                }else {
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(SccaPersonRegisterListActivity.this, PersonProfileActivity.class);
                }
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, SccaPersonRegisterListActivity.this);
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        PersonRegisterType[] personRegisterTypes = SccaAuthConfig.personRegisterTypes;
        // A null or empty config leaves the list empty; unmatched types are skipped, and each
        // matching entry adds one row, so a repeated type gives a repeated row.
        if (personRegisterTypes != null && personRegisterTypes.length > 0) {
            for (PersonRegisterType personRegisterType : personRegisterTypes) {
                if (personRegisterType.equals(PersonRegisterType.BASE_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("填写证件号码、手机号码、密码等信息进行注册");
                    info.setTitle("实名注册");
                    info.setImageResourceId(R.drawable.icon_register_password);
                    info.setBtnId(R.id.person_auth_register);
                    info.setBtnOnClick(this);
                    list.add(info);
                } else if (personRegisterType.equals(PersonRegisterType.ALIPAY_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("使用支付宝扫码授权，即可登录注册");
                    info.setTitle("支付宝");
                    info.setImageResourceId(R.drawable.scca_icon_alipay);
                    info.setBtnId(R.id.person_alipay_register);
                    info.setBtnOnClick(this);
                    list.add(info);
                } else if (personRegisterType.equals(PersonRegisterType.ESSC_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("使用天府通办APP或电子社保卡扫一扫功能扫码授权，即可登录注册");
                    info.setTitle("电子社保卡");
                    info.setImageResourceId(R.mipmap.icon_social);
                    info.setBtnId(R.id.person_sbk_register);
                    info.setBtnOnClick(this);
                    list.add(info);
                }
            }
        }

    }

    private void initViews() {

        lv = (ListView) findViewById(R.id.lv);
        // Uses the same adapter and row layout as the organisation list; the rows differ only in
        // the OrgRegisterListViewInfo data built by initData.
        lv.setAdapter(new OrgRegisterListAdaptor(this, R.layout.scca_org_register_lv, list));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.person_sbk_register) {
            LogUtils.debug("当前为电子社保卡登录");
            // A new SheBaoLogin is created on each tap, and that class handles the rest of the
            // flow.
            SheBaoLogin sheBaoLogin = new SheBaoLogin();
            sheBaoLogin.startSBLogin(this);
        } else if (v.getId() == R.id.person_alipay_register) {
            LogUtils.debug("当前为支付宝注册");
            LogUtils.debug("当前为支付宝登录");
            AlipayLogin alipayLogin = new AlipayLogin();
            // Only the success path is supplied here; doAlipayLogin still rejects an empty code.
            alipayLogin.startAplipayLogin(this, new AlipayLoginCallBack() {
                @Override
                public void success(String authCode) {
                    doAlipayLogin(authCode);
                }
            });
        } else if (v.getId() == R.id.person_auth_register) {
            LogUtils.debug("当前为实人注册");
            SccaAuthSdkUtils.startActivity(this, PersonRegisterActivity.class);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the organisation list layout, which provides the lv ListView that initViews looks
        // up.
        setContentView(R.layout.scca_activity_org_register_list);
        super.setTitleText(R.string.person_register_text);
        initData();
        initViews();
    }
}
