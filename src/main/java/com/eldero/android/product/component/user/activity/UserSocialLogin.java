/*
 * Sign-in screen that logs in through the QQ or Wechat platform and can then open a follow-up
 * screen. initData reads an optional activity class name under "tragetName" and a bundle under
 * "tragetBundle". qqClick and wechatClick call the presenter's thirdPartyLogin, showing a progress
 * dialog when the window has focus, and failed or successed dismiss it. On success the named
 * activity in this app's package is started with the bundle, and the screen closes in either case.
 */
package com.eldero.android.product.component.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;

public class UserSocialLogin extends BaseActivity<UserPresenter> implements UserContract.View {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Class name of an activity in this package to open after a successful login; null or empty
     * means the screen just closes.
     */
    private String tragetName;
    /**
     * Passed on unchanged to the follow-up activity under the same "tragetBundle" key.
     */
    private Bundle tragetBundle;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_social_login;
    }

    @Override
    protected void initData() {
        tragetName = getIntent().getStringExtra("tragetName");
        tragetBundle = getIntent().getBundleExtra("tragetBundle");
    }

    @Override
    protected void initView() {
        mTopToolBar.setOnLeftClickListener(() ->{
            onBackPressed();
        });
    }

    public void qqClick(View view) {
        startThirdPartyLogin(QQ.NAME, "2");
    }

    public void wechatClick(View view) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // the catch shows the same not-installed message as the null check.
            if(getPackageManager().getPackageInfo("com.tencent.mm", 0)==null){
                ToastUtils.showMessage(R.string.userlogin_install_noapp);
            }else{
                // The second argument is a login type value handed to the presenter unchanged.
                startThirdPartyLogin(Wechat.NAME, "5");
            }
        } catch (Exception ex) {
            ToastUtils.showMessage(R.string.userlogin_install_noapp);
        }
    }


    private void startThirdPartyLogin(String plateformName,String loginType) {
        // The dialog appears only while the window has focus; otherwise the login still starts,
        // and mProgressDialog keeps its earlier value.
        if (hasWindowFocus()){
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            // Lets the user dismiss the dialog by touching outside it.
            mProgressDialog.setCanceledOnTouchOutside(true);
        }

        presenter.thirdPartyLogin(plateformName,loginType);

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
    public void showCode(String code) {

    }

    @Override
    public void failed(String error) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // A null or empty error closes the dialog without a toast.
        if (error != null && !"".equals(error)) {
            ToastUtils.showText(error);
        }
    }

    @Override
    public void successed() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // The follow-up activity is resolved by class name inside this app's package; without a
        // name only finish runs.
        if (tragetName != null && !"".equals(tragetName)) {
            Intent startIntent = new Intent();
            ComponentName componentName = new ComponentName(getPackageName(), tragetName);
            startIntent.setComponent(componentName);
            startIntent.putExtra("tragetBundle", tragetBundle);
            startActivity(startIntent);
        }
        finish();
    }

    @Override
    public String getAccount() {
        // No credentials are entered on this screen, so the account, nickname, password and code
        // getters all return null.
        return null;
    }

    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    public String getCode() {
        return null;
    }

    @Override
    public void toastMessage(String msg) {

    }

}
