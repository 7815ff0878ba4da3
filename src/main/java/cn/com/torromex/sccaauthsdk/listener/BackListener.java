/*
 * Single back() method with no arguments, for callers to implement.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface BackListener {
    void back();
}
