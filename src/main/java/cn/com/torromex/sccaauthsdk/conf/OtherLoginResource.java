/*
 * Holds the icon and text resource ids for alternative login methods in two static maps, keyed by
 * the name() strings of PersonLoginType and OrgLoginType constants. Static initializers fill both
 * maps when the class is first used; after that they are only read, through the two getters, which
 * return null for a key with no entry.
 */
package cn.com.torromex.sccaauthsdk.conf;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.Resource;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他登录方式资源
 */
public class OtherLoginResource {
    /**
     * 个人其他登录方式图标及文字描述
     */
    private static Map<String,Resource> otherPersonLoginMap = new HashMap<>();

    static {
        // Field initializers and static blocks run in textual order, so each map's declaration
        // must stay above the block that fills it, or the block would see null. Every
        // PersonLoginType constant has an entry here.
        otherPersonLoginMap.put(PersonLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user,R.string.account_login));
        otherPersonLoginMap.put(PersonLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message,R.string.sms_login));
        otherPersonLoginMap.put(PersonLoginType.SCAN_FACE_LOGIN.name(), new Resource(R.drawable.scca_icon_scan_face,R.string.scan_face));
        otherPersonLoginMap.put(PersonLoginType.ALIPAY_LOGIN.name(), new Resource(R.drawable.scca_icon_alipay,R.string.alipay_login));
        otherPersonLoginMap.put(PersonLoginType.SBK_LOGIN.name(), new Resource(R.mipmap.icon_social,R.string.sbk_login));
        otherPersonLoginMap.put(PersonLoginType.CYBER_LOGIN.name(), new Resource(R.drawable.scca_icon_cyber,R.string.cyber_login));
    }
    /**
     * 组织其他登录方式图标及文字描述
     */
    private static Map<String,Resource> otherOrgLoginMap = new HashMap<>();

    static {
        // Only these three organisation login types have entries; any other key gives null.
        otherOrgLoginMap.put(OrgLoginType.BUSINESS_TYPE_LOGIN.name(), new Resource(R.drawable.scca_icon_licence,R.string.business_license_login));
        otherOrgLoginMap.put(OrgLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user,R.string.account_login));
        otherOrgLoginMap.put(OrgLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message,R.string.sms_login));
    }

    /**
     * 获取其他登录方式图标信息 组织
     * @param key 登录方式名称
     * @return 图标及文字资源，不存在时为 null
     */
    public static Resource getOrgOtherLoginType(String key){
        // Keys are exact, case-sensitive constant names: "ACCOUNT_LOGIN" finds an entry, while
        // "account_login" or null gives null.
        return otherOrgLoginMap.get(key);
    }
    /**
     * 获取其他登录方式图标信息 个人
     * @param key 登录方式名称
     * @return 图标及文字资源，不存在时为 null
     */
    public static Resource getPersonOtherLoginType(String key){
        // A lookup with the name() of any PersonLoginType constant finds an entry, because the map
        // covers all six.
        return otherPersonLoginMap.get(key);
    }

}
