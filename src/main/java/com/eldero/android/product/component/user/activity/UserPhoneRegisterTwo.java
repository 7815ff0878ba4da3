/*
 * Second step of phone registration, where the user enters the code sent to the number passed
 * under the "phoneStr" extra, plus a password and its confirmation. initData starts a 60-step
 * countdown that locks the send-code button, and the button becomes clickable again when the
 * countdown completes. The three text fields are combined to enable the submit button. A throttled
 * submit click then re-checks the password before calling the presenter. The presenter answers
 * through the UserContract.View callbacks: showCode either restarts the countdown or shows an
 * error, and successed broadcasts "login" and closes the screen.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextWatcher;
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

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UserPhoneRegisterTwo extends BaseActivity<UserPresenter> implements UserContract.View{
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @BindView(R.id.user_register_code)
    JmEditText codeEdit;

    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;

    @BindView(R.id.user_register_confirm_password)
    JmEditText confirmEdit;

    @BindView(R.id.sendcode_btn)
    Button sendcodeBtn;

    @BindView(R.id.user_register_submit)
    Button submitBtn;

    /**
     * Phone number read from the launching intent in initView and handed to the presenter through
     * getAccount; it is null if the extra is absent.
     */
    private String phoneStr;

    /**
     * Built by initTextWatchers; they stay null until that method has run.
     */
    private TextWatcher passwordTextWatcher;
    private TextWatcher confirmPasswordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initData() {
        startCountdown();
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        initTextWatchers();
        // initTextWatchers must run before these calls, because the watcher fields are only
        // assigned there.
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);

        bindInputValidation();
        bindClickEvents();
    }

    /**
     * Returns the send-code button to its clickable state. ColorStateList matches state sets in
     * order and the empty set matches anything left, so the text is white while pressed and the
     * theme colour otherwise. It is called when the countdown completes and when a code request
     * reports an error.
     */
    private void resetSendCodeBtn() {
        int colors[] = {Color.parseColor("#ffffff"), ContextCompat.getColor(UserPhoneRegisterTwo.this, R.color.app_theme_color)};
        int states[][] = {{android.R.attr.state_pressed}, {}};
        ColorStateList stateList = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(stateList);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    private void startCountdown() {
        // Bound to the activity lifecycle so the countdown stops when the screen is torn down;
        // values arrive in onNext and completion restores the button.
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
                        // Each emitted value replaces the number in the user_code_countdown text
                        // on the button.
                        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), o));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The countdown has run out, so the user may ask for a new code.
                        resetSendCodeBtn();
                    }
                });
    }

    /**
     * Fills the label with 60 at subscription time, so the button shows a number before the first
     * value is emitted; the disposable is not used.
     */
    private void onCountdownSubscribe(Disposable disposable) throws Exception {
        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }


    @Override
    public void showEmptyView() {

    }

    @Override
    public void showInputError() {

    }


    @Override
    public void successed() {
        // Posts the "login" event with no payload on the shared RxBus for other subscribers, then
        // closes the screen.
        RxBus.getInstance().postData("login", null);
        finish();
    }

    @Override
    public void showCode(String code) {
        //显示验证码
        if (code == null || "".equals(code)) {
            // A null or empty result means the code request went through, so the button is greyed,
            // disabled and the countdown restarted.
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            startCountdown();
        } else {
            // Any non-empty string is treated as an error message: it is toasted and the button is
            // made clickable again.
            failed(code);
            resetSendCodeBtn();
        }
    }

    @Override
    public void failed(String error) {
        ToastUtils.showText(error);
    }


    @Override
    public String getAccount() {
        return phoneStr;
    }

    @Override
    public String getNickname() {
        // No nickname is collected on this screen, so an empty string is returned.
        return "";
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

    /** --- 按钮点击事件 --- */

    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        // Only the first click in each 500 ms window gets through, so a quick double tap sends one
        // code request.
        RxView.clicks(sendcodeBtn).compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    onSendCodeClick(click);
                });

        // Submit clicks are throttled the same way; each is mapped to the validity check, and the
        // resulting boolean goes to onSubmitChecked.
        RxView.clicks(submitBtn).compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(click -> {
                    return isRegisterInputValid(click);
                })
                .subscribe(valid -> {
                    onSubmitChecked(valid);
                });
        mTopToolBar.setOnLeftClickListener(() ->{
            onBackPressed();
        });

    }

    private void onSendCodeClick(Object click) throws Exception {
        presenter.requestCode();
    }

    private Boolean isRegisterInputValid(Object click) throws Exception {
        // True only when both password fields match, the password is not empty, has at least 6
        // characters and has no illegal characters.
        return getPassword().equals(confirmEdit.getText().toString())
                && !(StringUtils.isEmpty(getPassword()))
                && getPassword().length() >= 6
                && !(StringUtils.containsIllegalChar(getPassword()));
    }

    private void onSubmitChecked(Boolean valid) throws Exception {
        // Valid input goes to the presenter's submitPassword. Otherwise one toast names the
        // problem found.
        if (valid) {
            presenter.submitPassword("1",true);
        } else {
            // Messages are picked in order. An empty password or one with illegal characters gets
            // the general error. Otherwise, under 6 characters gets the length error, and anything
            // left can only be a mismatch. Example: "abc" with a matching confirmation shows the
            // length message, while "abcdef" against "abcdeg" shows the mismatch message.
            if (!(StringUtils.isEmpty(getPassword()))
                    && !(StringUtils.containsIllegalChar(getPassword()))) {
                if (getPassword().length() < 6) {
                    ToastUtils.showMessage(R.string.user_phone_register_password_error_length);
                } else {
                    ToastUtils.showMessage(R.string.user_confirm_password_fail);
                }
            } else {
                ToastUtils.showMessage(R.string.user_phone_register_password_error);
            }
        }
    }

    /** --- 输入框逻辑 --- */

    @SuppressLint("CheckResult")
    private void bindInputValidation() {

        // combineLatest emits only once each field has produced a value. RxTextView.textChanges
        // emits the current text on subscription, so the button state is set at once and then
        // re-evaluated on every edit.
        Observable.combineLatest(
                RxTextView.textChanges(codeEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(confirmEdit),
                (code, password, confirm) -> {
                    // Example: a 5-character code keeps submit disabled whatever the passwords
                    // are. Length and match rules for the password are left to the submit check.
                    return code.length() == 6 && password.length() > 0 && confirm.length() > 0 && !StringUtils.containsIllegalChar(confirm.toString());

                })
                .compose(bindToLifecycle())
                .subscribe(enabled -> {
                    setSubmitEnabled(enabled);
                });
    }

    /**
     * Keeps the enabled flag and the background drawable together, so the button looks disabled
     * exactly when it is.
     */
    private void setSubmitEnabled(Boolean enabled) throws Exception {
        submitBtn.setEnabled(enabled);
        submitBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }


    private void initTextWatchers() {

        passwordTextWatcher = InputFilterWatcher.create(3, passwordEdit);
        confirmPasswordTextWatcher = InputFilterWatcher.create(3, confirmEdit);

        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);

    }
}
