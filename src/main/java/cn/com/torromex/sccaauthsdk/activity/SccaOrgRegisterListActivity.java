/*
 * Shows the organisation registration choices as a list and sends each tap to its flow. initData
 * turns the configured SccaAuthConfig.orgRegisterTypes into OrgRegisterListViewInfo rows, in
 * config order, and each row carries a button id with this activity as its click listener.
 * initViews passes that list to OrgRegisterListAdaptor, so initData must run first. onClick picks
 * the flow by button id. The electronic business licence path registers a one-shot local broadcast
 * receiver before calling BusinessLoginUtils.businessLogin, and that receiver runs doBusinessLogin
 * when the broadcast arrives. The receiver and its manager are shared by registerBroadcast,
 * onReceive and onDestroy.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.activity.org.OrgOfflineRegosterActivity;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.conf.OrgRegisterType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SccaOrgRegisterListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;

    private List<OrgRegisterListViewInfo> list;

    /**
     * Receiver for the licence-login broadcast; it stays null until the licence row is first
     * tapped, which is why onDestroy checks it before unregistering.
     */
    private BroadcastReceiver broadcastReceiver = null;

    /**
     * Set from the return of BusinessLoginUtils.registerReceiver, so it is non-null only after a
     * receiver was registered; it is used only behind a broadcastReceiver null check or inside the
     * receiver.
     */
    private LocalBroadcastManager broadcastManager = null;

    private void initData() {
        list = new ArrayList<>();
        OrgRegisterType[] orgRegisterTypes = SccaAuthConfig.orgRegisterTypes;
        // A null or empty config gives an empty list, so the screen shows no rows instead of
        // failing; types not matched below are skipped, and a type repeated in the config gives a
        // repeated row.
        if (orgRegisterTypes != null && orgRegisterTypes.length > 0) {
            for (OrgRegisterType orgRegisterType : orgRegisterTypes) {
                if (orgRegisterType.equals(OrgRegisterType.BASE_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("<b color=\"#000\">四川省内</b>的企业、机关事业单位、社会团体和个体工商户，可通过实人注册");
                    info.setTitle("实人注册");
                    info.setImageResourceId(R.drawable.icon_register_password);
                    info.setBtnId(R.id.auth_register);
                    // Each row's button calls back into onClick, which tells the rows apart by the
                    // id set just above.
                    info.setBtnOnClick(this);
                    list.add(info);
                } else if (orgRegisterType.equals(OrgRegisterType.BUSINESS_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("在市场监督管理部门已申领电子营业执照的企业和个体工商户，可通过电子营业执照扫码登录注册");
                    info.setTitle("电子营业执照");
                    info.setImageResourceId(R.drawable.icon_register_license);
                    info.setBtnId(R.id.buseness_register);
                    info.setBtnOnClick(this);
                    list.add(info);
                } else if (orgRegisterType.equals(OrgRegisterType.OFFLINE_AUTH_REGISTER)) {
                    OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
                    info.setDesc("<b color=\"#000\">四川省外</b>的企业、机关事业单位、社会团体和个体工商户，可通过人工审核注册");
                    info.setTitle("人工审核注册");
                    info.setImageResourceId(R.drawable.service);
                    info.setBtnId(R.id.people_register);
                    info.setBtnOnClick(this);
                    list.add(info);
                }
            }
        }

    }

    private void initViews() {

        lv = (ListView) findViewById(R.id.lv);
        // The adapter gets the list built by initData; if this ran before initData it would be
        // given null.
        lv.setAdapter(new OrgRegisterListAdaptor(this, R.layout.scca_org_register_lv, list));
    }

    private void registerBroadcast() {
        LogUtils.debug("注册营业执照注册接收广播");
        // Drops any receiver left from an earlier tap, so repeated taps never leave two receivers
        // each running doBusinessLogin for one broadcast.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行营业执照登录");
                BusinessLoginUtils.doBusinessLogin(SccaOrgRegisterListActivity.this, progressView);
                // The receiver unregisters itself after one login, so a later broadcast does
                // nothing until the row is tapped again.
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(this, broadcastReceiver);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.buseness_register) {
            LogUtils.debug("当前为电子营业执照注册");
            // The receiver is registered before businessLogin starts, so a broadcast sent in
            // response to that call is not missed.
            registerBroadcast();
            BusinessLoginUtils.businessLogin(this, progressView, "");

        } else if (v.getId() == R.id.people_register) {
            LogUtils.debug("当前为人工审核注册");
            SccaAuthSdkUtils.startActivity(this, OrgOfflineRegosterActivity.class);

        } else if (v.getId() == R.id.auth_register) {
            LogUtils.debug("当前为实人注册");
            // The face-based registration screen opens only when SccaAuthConfig.FACE_ENABLE is
            // set; otherwise a tip is shown and nothing opens.
            if (SccaAuthConfig.FACE_ENABLE) {
                SccaAuthSdkUtils.startActivity(this, NewOrgRegisterActivity.class);
            } else {
                SccaAuthSdkUtils.showDisableFaceTips(this);
            }

        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register_list);
        super.setTitleText(R.string.offline_org_title);
        initData();
        initViews();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a receiver that is still waiting for its broadcast when the screen closes.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
}
