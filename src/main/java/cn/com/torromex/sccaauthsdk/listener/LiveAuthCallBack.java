/*
 * Callback that receives either an img64 string on success or a failure message.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface LiveAuthCallBack {
    void success(String img64);

    void fail(String message);
}
