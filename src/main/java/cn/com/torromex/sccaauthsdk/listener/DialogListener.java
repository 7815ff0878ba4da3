/*
 * Single confirm() method with no arguments, for callers to implement.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface DialogListener {
    void confirm();
}
