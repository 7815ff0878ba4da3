/*
 * Login screen that implements the view side of the user contract: button taps call the presenter,
 * and results come back through the View methods. Registration and password reset share one code
 * request; the page to open next is stored in a field before the request and used when showCode
 * reports that the code was sent. A successful login posts a "login" event on RxBus and closes the
 * screen.
 */
package com.eldero.android.product.component.user.activity;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;

/**
 * 手机号登录：登录，注册、忘记密码先发送验证码再进入下一步
 */
public class UserPhoneLogin extends BaseActivity<UserPresenter> implements UserContract.View {

    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Set by sendCode just before each code request, so showCode opens the flow of the button
     * tapped last.
     */
    private Class<?> nextPage;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initView() {
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        // Uses the activity's own title, so a subclass with the same layout shows its own heading.
        topBar.setTitle(getTitle().toString());
        topBar.setOnLeftClickListener(this::onBackPressed);
        accountEdit = findViewById(R.id.user_login_account);
        passwordEdit = findViewById(R.id.user_login_password);
        findViewById(R.id.user_login_submit).setOnClickListener(v -> presenter.login());
        findViewById(R.id.user_login_register).setOnClickListener(v -> sendCode(UserPhoneRegisterTwo.class));
        findViewById(R.id.user_login_forget).setOnClickListener(v -> sendCode(UserPhoneUpdatePass.class));
    }

    private void sendCode(Class<?> page) {
        nextPage = page;
        presenter.requestCode();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void showInputError() {
    }

    @Override
    public void successed() {
        // Subscribers to the "login" key are told a user signed in; the payload is null.
        RxBus.getInstance().postData("login", null);
        finish();
    }

    @Override
    public void showCode(String code) {
        if (code == null || "".equals(code)) {
            // The account goes under both phoneStr and phone, so the next page can read either
            // key.
            startActivity(new Intent(this, nextPage).putExtra("phoneStr", getAccount()).putExtra("phone", getAccount()));
        } else {
            failed(code);
        }
    }

    @Override
    public void failed(String error) {
        ToastUtils.showText(error);
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    /**
     * This page has no nickname or code inputs, so these getters return empty strings.
     */
    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getCode() {
        return "";
    }
}
