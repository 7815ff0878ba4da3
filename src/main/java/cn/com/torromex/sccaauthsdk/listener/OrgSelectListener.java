/*
 * Hands a chosen name and code pair to the implementer.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface OrgSelectListener {
    void success(String name, String code);
}
