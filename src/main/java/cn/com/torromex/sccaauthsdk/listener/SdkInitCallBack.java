package cn.com.torromex.sccaauthsdk.listener;

/**
 * SDK初始化回调类
 */
public interface SdkInitCallBack {
    /**
     * SDK初始化成功
     */
    void success();

    /**
     * SDK初始化失败
     *
     * @param message 失败信息
     */
    void fail(String message);
}
