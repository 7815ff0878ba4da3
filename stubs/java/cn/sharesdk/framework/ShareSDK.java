// Stand-in for the closed ShareSDK (cn.sharesdk): the platform lookup.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}
