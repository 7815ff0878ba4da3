/*
 * Feedback form. It checks that the content is not empty, then posts the content, site id, login
 * name and optional contact to the feedback endpoint and reads the JSON reply. A true result
 * toasts success and closes the page. Any other reply toasts the server message or a default text,
 * and a request failure toasts the error text.
 */
package com.eldero.android.product.appproject.opinion;

import android.widget.EditText;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.json.JSONObject;

/**
 * 意见反馈：interfaces/feedback.do，返回 {result, message}
 */
public class OpinionActivity extends BaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.opinion_activity;
    }

    @Override
    protected void initView() {
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle("意见反馈");
        topBar.setOnLeftClickListener(this::onBackPressed);
        contentEdit = findViewById(R.id.opinion_content);
        contactEdit = findViewById(R.id.opinion_contact);
        findViewById(R.id.opinion_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // The input is trimmed, so text made only of spaces counts as empty and is refused before
        // any request is sent.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入反馈内容");
            return;
        }
        UserModel userModel = new UserModel();
        // With no stored user, loginid is sent as an empty string, so feedback can still be
        // submitted without a login.
        UserInfoBean user = userModel.getUserInfo();
        HttpClient.post("interfaces/feedback.do")
                .addParam("siteid", userModel.getSiteId())
                .addParam("loginid", user == null ? "" : user.getLoginname())
                .addParam("content", content)
                .addParam("contact", contactEdit.getText().toString().trim())
                .execute(this, ActivityEvent.DESTROY, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json;
                        // A body that is not valid JSON falls back to an empty object, which then
                        // takes the failure branch with the default message. A reply of
                        // {"result":false} with no message also shows the default.
                        try {
                            json = new JSONObject(response);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                        // A missing result counts as false. optBoolean also accepts the strings
                        // "true" and "false" as well as real booleans.
                        if (json.optBoolean("result", false)) {
                            ToastUtils.showToast("提交成功");
                            finish();
                        } else {
                            ToastUtils.showToast(json.optString("message", "提交失败"));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }
}
