/*
 * Pairs each face authentication kind with the Chinese label shown for it.
 */
package cn.com.torromex.sccaauthsdk.conf;

public enum FaceAuthDisplayName {
    PERSON_AUTH("个人认证"), ORG_AUTH("法人认证");

    public final String displayName;

    FaceAuthDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
