// Stand-in for the closed ShareSDK (cn.sharesdk): a share platform, named like the real ones.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    public static final int ACTION_USER_INFOR = 8;
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return new PlatformDb(getName());
    }

    /** Answers with the user the run supplied (see PlatformDb), or an error when there is none. */
    public void showUser(String account) {
        if (listener == null) return;
        if (getDb().getUserId() == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no authorised user"));
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
        }
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
