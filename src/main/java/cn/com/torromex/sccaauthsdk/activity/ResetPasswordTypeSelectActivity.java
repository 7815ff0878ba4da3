/*
 * Lists the ways to recover a password and starts the matching reset screen for the user type in
 * personType, waiting for its result. initData builds the list entries before initViews hands them
 * to OrgRegisterListAdaptor. Each entry carries a button id and uses this activity as its click
 * listener, so onClick can route by that id. Reset screens are started with
 * CHANGE_PASSWORD_SUCCESS as the request code. When a reset screen returns that same value as its
 * result, onActivityResult finishes this screen too.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.OrgResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordTypeSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in initData and passed to the adaptor in initViews, so initData must run first.
     */
    private List<OrgRegisterListViewInfo> list;
    private ListView lv;
    /**
     * Set from the "personType" extra in onCreate before any click can read it.
     */
    private String personType = "";
    /**
     * 112 serves as both the request code and the success result code; PersonResetPasswordActivity
     * sets it when a reset succeeds.
     */
    public static final int CHANGE_PASSWORD_SUCCESS = 112;

    private void initData() {
        list = new ArrayList<>();
        //通过原手机号码
        OrgRegisterListViewInfo orgRegisterListViewInfoPhoneInfo = new OrgRegisterListViewInfo();
        orgRegisterListViewInfoPhoneInfo.setDesc("通过您原账号绑定的手机号码进行短信验证找回密码");
        orgRegisterListViewInfoPhoneInfo.setTitle("手机号找回");
        orgRegisterListViewInfoPhoneInfo.setImageResourceId(R.drawable.icon_register_password);
        // This id sends the entry's button to the phone_reset branch of onClick.
        orgRegisterListViewInfoPhoneInfo.setBtnId(R.id.phone_reset);
        orgRegisterListViewInfoPhoneInfo.setBtnOnClick(this);
        orgRegisterListViewInfoPhoneInfo.setBtnText("立即前往");
        list.add(orgRegisterListViewInfoPhoneInfo);
    }

    private void initViews() {
        lv = (ListView) this.findViewById(R.id.lv);
        OrgRegisterListAdaptor listAdaptor = new OrgRegisterListAdaptor(this, R.layout.scca_org_register_lv, list);
        lv.setAdapter(listAdaptor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("修改密码返回requestCode:" + requestCode + "   resultCode:" + resultCode);
        // Both codes have to match, so a reset screen closed without success (for example with
        // back) leaves this list open for another try.
        if (resultCode == CHANGE_PASSWORD_SUCCESS && requestCode == CHANGE_PASSWORD_SUCCESS) {
            LogUtils.debug("密码重置成功，返回");
            ResetPasswordTypeSelectActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.auth_reset) {
            LogUtils.debug("当前为人脸找回");
            Class clazz = null;
            // Face recovery is used only when the config flag is set; otherwise a tip is shown and
            // nothing is started.
            if (SccaAuthConfig.FACE_ENABLE) {
                // "2" marks an organization user
                if (personType.equals("2")) {
                    clazz = OrgResetPasswordByAuthActivity.class;
                } else {
                    clazz = PersonResetPasswordByAuthActivity.class;
                }
                startActivityForResult(new Intent(this, clazz), CHANGE_PASSWORD_SUCCESS);
            } else {
                SccaAuthSdkUtils.showDisableFaceTips(this);
            }
        } else if (view.getId() == R.id.phone_reset) {
            LogUtils.debug("当前为手机短信找回");
            Class clazz = null;
            // The same "2" test as the face branch decides between the org and person SMS reset
            // screens.
            if (personType.equals("2")) {
                clazz = OrgResetPasswordActivity.class;
            } else {
                clazz = PersonResetPasswordActivity.class;
            }
            startActivityForResult(new Intent(this, clazz), CHANGE_PASSWORD_SUCCESS);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_reset_password_select_list);
        super.setTitleText(R.string.reset_password_title);
        personType = getIntent().getStringExtra("personType");
        LogUtils.debug("当前用户类型为：" + personType);
        // initData fills the list that initViews gives to the adaptor, so the two calls must stay
        // in this order.
        initData();
        initViews();
    }
}
