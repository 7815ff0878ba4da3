/*
 * Password change screen that receives the phone number under the "phone" extra and asks for a
 * code, a new password and its confirmation. As on the registration screen, initData starts a
 * countdown that locks the send-code button, and the combined text streams enable submit. The
 * presenter reports back through showCode, failed and successed. Here, clicks use plain listeners
 * without throttling. The send-code click disables the button itself before the request, and
 * submit validates inline before calling submitPassword with false as the second argument.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.common.CountdownUtils;
import com.eldero.android.product.common.InputFilterWatcher;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UserPhoneUpdatePass extends BaseActivity<UserPresenter> implements UserContract.View {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.user_register_code)
    JmEditText codeEdit;
    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_updatepass_confirm)
    JmEditText passwordConfirmEdit;
    @BindView(R.id.sendcode_btn)
    Button sendCodeBtn;
    @BindView(R.id.user_register_submit)
    Button submitBtn;

    /**
     * Starts as an empty string but is replaced in initView by the extra, which is null if the
     * intent lacks it.
     */
    private String phoneStr = "";
    private TextWatcher codeTextWatcher, passwordTextWatcher, passwordConfirmTextWatcher;


    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_update_pass;
    }

    @Override
    protected void initData() {
        startCountdown();
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phone");
       // The watchers are created here, so this call must come before they are added below.
       initTextWatchers();
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
        bindInputValidation();
        sendCodeBtn.setOnClickListener(view->{
            onSendCodeClick(view);
        });
        submitBtn.setOnClickListener(view->{
            onSubmitClick(view);
        });
        mTopToolBar.setOnLeftClickListener(() -> {
            onBackPressed();
        });
    }

    /**
     * Restores the clickable send-code button: white text while pressed, theme colour otherwise,
     * with the regain-code label.
     */
    private void resetSendCodeBtn() {
        int colors[] = {Color.parseColor("#ffffff"), ContextCompat.getColor(UserPhoneUpdatePass.this, R.color.app_theme_color)};
        int states[][] = {{android.R.attr.state_pressed}, {}};
        ColorStateList stateList = new ColorStateList(states, colors);
        sendCodeBtn.setTextColor(stateList);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    private void startCountdown() {
        // Lifecycle-bound so the countdown stops with the screen; each value updates the label and
        // completion re-enables the button.
        CountdownUtils.countdown(60)
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    onCountdownSubscribe(disposable);
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer o) {
                        sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), o));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        resetSendCodeBtn();
                    }
                });
    }

    private void onCountdownSubscribe(Disposable disposable) throws Exception {
        // Shows 60 as soon as the countdown is subscribed, before the first emission.
        sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
    }


    /** --- 按钮点击事件 --- */

   private void onSendCodeClick(View view){
       // Disabling first blocks repeat taps while the request is pending. showCode later either
       // keeps the button disabled with a new countdown or re-enables it on error.
       sendCodeBtn.setEnabled(false);
       presenter.requestCode();
   }

    private void  onSubmitClick(View view){
            // Checks run in order. Empty or illegal characters gives the general error, then under
            // 6 characters gives the length error, then a mismatch with the confirmation. Only a
            // password passing all three is submitted. Example: "abcdef" confirmed as "abcdef"
            // reaches the presenter, while "abc12" shows the length message.
            if (!StringUtils.isEmpty(getPassword()) && !StringUtils.containsIllegalChar(getPassword())){
                if(getPassword().length() < 6){
                    ToastUtils.showMessage(R.string.user_phone_updatepass_error_length);

                }else if(!(getPassword()).equals(passwordConfirmEdit.getText().toString())){
                    ToastUtils.showMessage(R.string.user_confirm_password_fail);
                }else {
                    presenter.submitPassword("1",false);
                }
            }else {
                ToastUtils.showMessage(R.string.user_phone_updatepass_error);
            }
    }

    /** --- 输入框逻辑 --- */

    @SuppressLint("CheckResult")
    private void bindInputValidation() {

        // Emits once every field has produced its first value, and again on each edit, so the
        // submit state always reflects all three fields.
        Observable.combineLatest(
                RxTextView.textChanges(codeEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(passwordConfirmEdit),
                (code, password, confirm) -> {
                    // Submit is enabled only for an exactly 6-character code, non-empty password
                    // fields and a confirmation without illegal characters.
                    return code.length() == 6 && password.length() > 0 && confirm.length() > 0 && !StringUtils.containsIllegalChar(confirm.toString());

                })
                .compose(bindToLifecycle())
                .subscribe(enabled -> {
                    setSubmitEnabled(enabled);
                });
    }

    private void setSubmitEnabled(Boolean enabled) throws Exception {
        submitBtn.setEnabled(enabled);
        submitBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    private void initTextWatchers() {
        // Here the code field gets a filter watcher too, alongside both password fields.
        codeTextWatcher = InputFilterWatcher.create(3, codeEdit);
        passwordTextWatcher = InputFilterWatcher.create(3, passwordEdit);
        passwordConfirmTextWatcher = InputFilterWatcher.create(3, passwordConfirmEdit);

        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void showCode(String code) {
        // A null or empty result means the code was requested, so the button is greyed and the
        // countdown restarts. A non-empty string is shown as an error and the button is freed.
        if (code == null || "".equals(code)) {
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            startCountdown();
        } else {
            failed(code);
            resetSendCodeBtn();
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showInputError() {

    }

    @Override
    public void failed(String error) {
        ToastUtils.showText(error);
    }

    @Override
    public void successed() {
        // Broadcasts "login" with no payload on RxBus and closes the screen.
        RxBus.getInstance().postData("login", null);
        finish();
    }

    @Override
    public String getAccount() {
        return phoneStr;
    }

    @Override
    public String getNickname() {
        // No nickname is collected here; null is returned.
        return null;
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void toastMessage(String msg) {

    }


}
