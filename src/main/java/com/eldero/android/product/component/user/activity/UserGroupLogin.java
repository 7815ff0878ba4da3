/*
 * A pass-through screen: on creation it opens the authentication SDK's login page and finishes
 * itself, so going back from that page does not return here.
 */
package com.eldero.android.product.component.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;

/**
 * 统一身份认证登录：转到认证 SDK 的登录页
 */
public class UserGroupLogin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
