/*
 * Lists the two account kinds: an ordinary user and a manager.
 */
package cn.com.torromex.sccaauthsdk.conf;

public enum AccountType {
    USER, MANAGER
}
