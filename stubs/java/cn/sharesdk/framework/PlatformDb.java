// Stand-in for the closed ShareSDK (cn.sharesdk): the authorised user of a platform, as the run
// supplies it in the system properties sharesdk.<platform>.userId / .userName / .userIcon.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String prefix;

    PlatformDb(String platformName) {
        prefix = "sharesdk." + platformName + ".";
    }

    public String getUserId() {
        return System.getProperty(prefix + "userId");
    }

    public String getUserName() {
        return System.getProperty(prefix + "userName", "");
    }

    public String getUserIcon() {
        return System.getProperty(prefix + "userIcon", "");
    }
}
