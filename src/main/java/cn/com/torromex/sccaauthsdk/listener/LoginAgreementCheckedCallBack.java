/*
 * Receives a boolean checked state and returns a boolean result.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface LoginAgreementCheckedCallBack {
    boolean checked(boolean checked);
}
