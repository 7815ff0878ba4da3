/*
 * Names the three personal registration kinds by the authentication each one uses.
 */
package cn.com.torromex.sccaauthsdk.conf;

public enum PersonRegisterType {
    BASE_AUTH_REGISTER, ESSC_AUTH_REGISTER, ALIPAY_AUTH_REGISTER
}
