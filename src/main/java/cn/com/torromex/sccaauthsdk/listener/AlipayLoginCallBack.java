/*
 * Single callback that AlipayLogin calls with the auth_code only after a successful authorisation.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface AlipayLoginCallBack {
    void success(String authCode);
}
