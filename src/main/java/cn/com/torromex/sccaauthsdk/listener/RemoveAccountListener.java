/*
 * Success notification with no arguments and no failure method.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface RemoveAccountListener {
    void success();
}
