package com.eldero.android.product.component.user.activity;

/**
 * 口令登录：账号 + 密码，同手机号登录页
 */
public class UserCommonLogin extends UserPhoneLogin {
}
