/*
 * Delivers a result string on success or a message on failure.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface OperatorCallBack {
    void success(String result);

    void fail(String message);
}
