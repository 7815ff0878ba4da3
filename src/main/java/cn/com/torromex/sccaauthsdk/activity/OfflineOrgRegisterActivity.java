package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.ImageEditInfo;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业离线注册：填写个人信息并校验短信验证码
 */
@Deprecated
public class OfflineOrgRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView getSmsCode;
    private EditText smsCode;
    private Button doNext;
    private LinearLayout orgInfoLayout;

    /**
     * orgInfoImage, orgInfoHint and orgInfoKey are read by the same index. Keep them the same
     * length and in the same order.
     */
    private int[] orgInfoImage = new int[]{
            R.drawable.scca_icon_user_login,
            R.drawable.scca_icon_person_info,
            R.drawable.scca_icon_iphone
    };

    private String[] orgInfoHint = new String[]{"请输入姓名", "请输入居民身份证号", "请输入手机号"};

    private String[] orgInfoKey = new String[]{"userName", "idCard", "phoneNumber"};

    /**
     * Stays empty until an SMS send succeeds. doNext refuses to continue while it is empty.
     */
    private String uuid = "";
    List<ImageEditInfo> list = null;
    private Map<String, String> inputDataMap = new HashMap<>();

    private String registerType;
    private static final int CLOSE_ACTIVITY_ID = 222;

    /**
     * registerType "2" opens the other-organisation screen. Any other value opens
     * OrgRegisterCActivity. Both receive the same three extras.
     */
    private void _doNext() {

        String userName = inputDataMap.get("userName");
        String idCard = inputDataMap.get("idCard");
        String phoneNumber = inputDataMap.get("phoneNumber");

        if (registerType.equals("2")) {
            Intent intent = new Intent(this, OfflineOtherOrgRegisterActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("idCard", idCard);
            intent.putExtra("phoneNumber", phoneNumber);
            startActivityForResult(intent, CLOSE_ACTIVITY_ID);
        } else {
            Intent intent = new Intent(this, OrgRegisterCActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("idCard", idCard);
            intent.putExtra("phoneNumber", phoneNumber);
            startActivityForResult(intent, CLOSE_ACTIVITY_ID);
        }
    }

    /**
     * validateInput runs first because it refreshes inputDataMap. After that, a code must have
     * been requested and then entered before the server check.
     */
    private void doNext() {
        if (!validateInput()) {
            return;
        }
        String code = smsCode.getText().toString();
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;//用户未获取手机验证码，提示先获取验证码
        }
        if (TextUtils.isEmpty(code)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), this);
            return;//用户未输入验证码
        }
        // Read after validateInput, so this is the number currently on screen, not necessarily the
        // one the code was sent to.
        String phone = inputDataMap.get("phoneNumber");

        progressView.show();
        SccaAuthSdkUtils.validateSmsCode(phone, this, "", uuid, code, new SmsCallBack() {
            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, OfflineOrgRegisterActivity.this);
            }

            @Override
            public void success(JSONObject message) {
                progressView.dismiss();
                _doNext();
            }
        });
    }

    private void initOrgInfo() {
        list = new ArrayList<>();
        for (int i = 0; i < orgInfoImage.length; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, null);
            EditText editText = (EditText) v.findViewById(R.id.val);
            editText.setHint(orgInfoHint[i]);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            imageView.setImageResource(orgInfoImage[i]);
            ImageEditInfo imageEditInfo = new ImageEditInfo();
            imageEditInfo.setTips(orgInfoHint[i]);
            imageEditInfo.setEditText(editText);
            imageEditInfo.setKey(orgInfoKey[i]);
            list.add(imageEditInfo);
            orgInfoLayout.addView(v);
        }
    }

    private void initViews() {
        orgInfoLayout = (LinearLayout) findViewById(R.id.orgInfoLayout);
        initOrgInfo();

        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        smsCode = (EditText) findViewById(R.id.smsCode);
        doNext = (Button) findViewById(R.id.doNext);
        doNext.setOnClickListener(this);

    }

    /**
     * All three fields must be filled before a code is sent, not just the phone number.
     */
    private void sendSmsCode() {
        if (!validateInput()) {
            return;
        }

        String phone = inputDataMap.get("phoneNumber");
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phone, getSmsCode, this, "", new SmsCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, OfflineOrgRegisterActivity.this);
            }

            @Override
            public void success(JSONObject object) {
                progressView.dismiss();
                JSONObject jsonObject = SccaAuthSdkUtils.getJSONObject("data", object);
                // The uuid from the response's data object ties the later validateSmsCode call to
                // this send.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", jsonObject);
            }
        });
    }

    /**
     * Each value is stored in the map before it is checked. The loop stops at the first empty
     * field and shows that field's hint as the toast.
     */
    private boolean validateInput() {
        for (ImageEditInfo imageEditInfo : list) {
            String val = imageEditInfo.getEditText().getText().toString();
            String key = imageEditInfo.getKey();
            inputDataMap.put(key,val);
            if(TextUtils.isEmpty(val)) {
                LogUtils.warn("数据不完整!");
                SccaAuthSdkUtils.toast(imageEditInfo.getTips(), this);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code closes the screen, including a cancelled child.
        if (requestCode == CLOSE_ACTIVITY_ID) {
            LogUtils.debug("注册成功返回");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getSmsCode) {
            sendSmsCode();
        } else if (v.getId() == R.id.doNext) {
            doNext();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_offline_a);
        super.setTitleText(R.string.offline_org_title);
        // Read before the views are built. It is only consulted once the SMS code has been
        // validated.
        registerType = getIntent().getStringExtra("registerType");
        initViews();
    }
}
