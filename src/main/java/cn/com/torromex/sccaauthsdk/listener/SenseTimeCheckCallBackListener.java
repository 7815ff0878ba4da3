/*
 * QRCodeScanAuthUtils uploads the success string as personPhoto; fail ends the task as failed.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface SenseTimeCheckCallBackListener {
    void success(String img64);

    void fail(String message);
}
