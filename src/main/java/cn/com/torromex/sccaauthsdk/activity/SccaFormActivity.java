/*
 * Gives subclasses a shared form page. After initForm sets the layout, title and submit button,
 * each field, select, smsField or photo call appends one row to formFields, in call order. The SMS
 * button shows a captcha first, and only the captcha result sends the code; the reply sets uuid
 * for later submit checks. Network calls take a callback from then(), which shows the progress
 * view, dismisses it on either outcome, toasts failures and passes successes to a Next; done()
 * closes the page with a result.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CameraUtil;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.UriUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表单页公共部分：输入项、短信验证码（滑块验证后发送）、证件照片（相册选取）、提交按钮
 */
public abstract class SccaFormActivity extends BaseActivity {
    /**
     * Null until initForm runs, so every row helper must be called after initForm.
     */
    protected LinearLayout formFields;
    protected EditText smsPhone;
    protected TextView smsButton;
    /**
     * Stays empty until an SMS send succeeds; checkPasswordAndSms treats empty as no code
     * requested.
     */
    protected String uuid = "";
    /**
     * Keyed by the key given to photo(); a later pick for the same key replaces the earlier file.
     */
    protected final Map<String, File> photos = new HashMap<>();
    /**
     * Holds the key of the photo button tapped last; the album result is filed under it.
     */
    private String photoKey;

    protected interface Next {
        void run(JSONObject result);
    }

    protected abstract void submit();

    protected void initForm(int titleRes) {
        setContentView(R.layout.scca_activity_form);
        setTitleText(titleRes);
        formFields = findViewById(R.id.formFields);
        Button submit = findViewById(R.id.formSubmit);
        submit.setOnClickListener(v -> submit());
    }

    protected EditText field(String hint, String value) {
        View item = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, formFields, false);
        item.findViewById(R.id.img).setVisibility(View.GONE);
        EditText editText = item.findViewById(R.id.val);
        editText.setHint(hint);
        editText.setText(value);
        // Any hint containing "密码" gets masked input, so confirm hints such as "请再次输入新密码" are
        // masked too.
        if (hint.contains("密码")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        formFields.addView(item);
        return editText;
    }

    protected Spinner select(String[] items) {
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        formFields.addView(spinner);
        return spinner;
    }

    /** 验证码输入项及获取按钮，验证码发送到 phone */
    protected EditText smsField(EditText phone) {
        // Only one SMS field works per form: a second call rebinds smsPhone and smsButton to the
        // new row.
        smsPhone = phone;
        EditText code = field(getString(R.string.smscode_hint), null);
        smsButton = new TextView(this);
        smsButton.setText(R.string.get_sms_code);
        smsButton.setPadding(20, 20, 20, 20);
        smsButton.setOnClickListener(v -> {
            // The number is read when the button is tapped and checked with isPhone11Num before
            // the captcha is shown.
            if (SccaAuthSdkUtils.isPhone11Num(text(smsPhone))) {
                showCaptcha();
            } else {
                SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
            }
        });
        formFields.addView(smsButton);
        return code;
    }

    @Override
    protected void onCaptchaVerifyResult(String captchaVerify) {
        // The phone is read again here, so if it is edited between the tap and the captcha result,
        // the code goes to the new number.
        SccaAuthSdkUtils.sendSmsCode(text(smsPhone), smsButton, this, getLocalClassName(), new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                uuid = SccaAuthSdkUtils.getJsonString("uuid", SccaAuthSdkUtils.getJSONObject("data", jsonObject));
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /** 选择证件照片，结果存入 photos[key] */
    protected void photo(String label, String key) {
        TextView button = new TextView(this);
        button.setText(label);
        button.setPadding(20, 20, 20, 20);
        button.setOnClickListener(v -> {
            photoKey = key;
            CameraUtil.openAlbum(this);
        });
        formFields.addView(button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled pick, missing data or no tapped photo button
        // leaves photos unchanged.
        if (requestCode == SccaAuthConfig.ALBUM_REQUEST_CODE && resultCode == RESULT_OK && data != null && photoKey != null) {
            String path = UriUtil.getRealPathFromUri(this, data.getData());
            if (path != null) {
                photos.put(photoKey, new File(path));
            }
        }
    }

    /**
     * Values are trimmed, so every comparison and request sees them without outer spaces.
     */
    protected String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 两次密码一致且已获取验证码 */
    protected boolean checkPasswordAndSms(EditText password, EditText confirm) {
        if (!text(password).equals(text(confirm))) {
            SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
            return false;
        }
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getString(R.string.send_sms_validate), this);
            return false;
        }
        return true;
    }

    protected HttpCallBack then(Next next) {
        // The progress view shows when this callback is built, which happens while the request's
        // arguments are evaluated, before the request call itself.
        progressView.show();
        return new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                next.run(jsonObject);
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, SccaFormActivity.this);
            }
        };
    }

    /** 完成：提示并以 resultCode 关闭 */
    protected void done(int resultCode) {
        SccaAuthSdkUtils.toast(getString(R.string.op_success), this);
        setResult(resultCode);
        finish();
    }
}
