/*
 * Three choices: account login, phone SMS login and business-type login.
 */
package cn.com.torromex.sccaauthsdk.conf;

/** 法人登录方式 */
public enum OrgLoginType {
    ACCOUNT_LOGIN, PHONE_SMS_LOGIN, BUSINESS_TYPE_LOGIN
}
