/*
 * Names the three legal-person registration kinds: business, base and offline authentication.
 */
package cn.com.torromex.sccaauthsdk.conf;

public enum OrgRegisterType {
    BUSINESS_AUTH_REGISTER, BASE_AUTH_REGISTER, OFFLINE_AUTH_REGISTER
}
