/*
 * Typed wrapper over CacheUtil, with one fixed key per item. Login state is kept as separate
 * personal and org entries. The cached account type decides which entry getLoginData and
 * getJwtToken read, so it must be saved along with the login data.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import com.galsafen.ocrmanager.OcrScanResultEntity;

/**
 * SDK登录状态等缓存，存放在 CacheUtil 中
 */
public class CacheUtils {
    /**
     * Each constant is a CacheUtil key; renaming one leaves entries stored under the old key
     * unreachable.
     */
    private static final String ACCOUNT_TYPE = "scca_account_type";
    private static final String LOGIN_USER_INFO = "scca_login_user_info";
    private static final String ORG_LOGIN_USER_INFO = "scca_org_login_user_info";
    private static final String LOGIN_DATA = "scca_login_data";
    private static final String ORG_LOGIN_DATA = "scca_org_login_data";
    private static final String JWT_TOKEN = "scca_jwt_token";
    private static final String CAPTCHA_VERIFY = "scca_captcha_verify";
    private static final String REGISTER_OCR = "scca_register_ocr";
    private static final String BUSINESS_QRID = "scca_business_qrid";
    private static final String BUSINESS_TYPE = "scca_business_type";
    private static final String ESSC_SIGN_NO = "scca_essc_sign_no";
    private static final String ESSC_SECURITY = "scca_essc_security";

    /** 当前账户类型（USER / MANAGER），未登录时为 USER */
    public static String getAccountType(Context context) {
        String type = CacheUtil.get(context, ACCOUNT_TYPE, String.class);
        // Nothing stored means USER, so before any login every account-type check takes the
        // personal branch.
        return type == null ? AccountType.USER.name() : type;
    }

    public static void addAccountType(Context context, AccountType accountType) {
        // Stored as the enum name(), which is the form getLoginData and getJwtToken compare
        // against.
        CacheUtil.put(context, ACCOUNT_TYPE, accountType.name());
    }

    public static LoginUserInfo getLoginUserInfo(Context context) {
        return CacheUtil.get(context, LOGIN_USER_INFO, LoginUserInfo.class);
    }

    public static void saveLoginUserInfo(Context context, LoginUserInfo loginUserInfo) {
        CacheUtil.put(context, LOGIN_USER_INFO, loginUserInfo);
    }

    public static OrgUserInfo getOrgLoginUserInfo(Context context) {
        return CacheUtil.get(context, ORG_LOGIN_USER_INFO, OrgUserInfo.class);
    }

    public static void saveOrgLoginUserInfo(Context context, OrgUserInfo orgUserInfo) {
        CacheUtil.put(context, ORG_LOGIN_USER_INFO, orgUserInfo);
    }

    /** 清除个人及法人的用户信息 */
    public static void cleanLoginInfo(Context context) {
        // Removes only the two user-info entries. Login data, the personal JWT and the account
        // type stay cached.
        CacheUtil.remove(context, LOGIN_USER_INFO);
        CacheUtil.remove(context, ORG_LOGIN_USER_INFO);
    }

    /** 当前账户的登录应答数据（JSON 字符串），未登录时为 null */
    public static String getLoginData(Context context) {
        // A cached type of "MANAGER" returns ORG_LOGIN_DATA. Any other value, including the USER
        // default, returns LOGIN_DATA.
        return AccountType.MANAGER.name().equals(getAccountType(context)) ? getOrgLoginData(context)
                : CacheUtil.get(context, LOGIN_DATA, String.class);
    }

    public static void saveLoginData(Context context, String loginData) {
        CacheUtil.put(context, LOGIN_DATA, loginData);
    }

    public static String getOrgLoginData(Context context) {
        return CacheUtil.get(context, ORG_LOGIN_DATA, String.class);
    }

    public static void saveOrgLoginData(Context context, String loginData) {
        CacheUtil.put(context, ORG_LOGIN_DATA, loginData);
    }

    /**
     * Also drops the personal JWT. An org JWT lives inside OrgUserInfo, which this method does not
     * touch.
     */
    public static void clearLoginData(Context context) {
        CacheUtil.remove(context, LOGIN_DATA);
        CacheUtil.remove(context, ORG_LOGIN_DATA);
        delJwtToken(context);
    }

    public static void addJwtToken(Context context, String jwtToken) {
        CacheUtil.put(context, JWT_TOKEN, jwtToken);
    }

    public static void delJwtToken(Context context) {
        CacheUtil.remove(context, JWT_TOKEN);
    }

    /** 当前账户的 jwtToken：法人取法人信息中的，个人取登录时保存的 */
    public static String getJwtToken(Context context) {
        // For MANAGER the token comes from the cached OrgUserInfo, not from JWT_TOKEN, so
        // addJwtToken has no effect on that branch. It returns null when no org info is cached.
        if (AccountType.MANAGER.name().equals(getAccountType(context))) {
            OrgUserInfo orgUserInfo = getOrgLoginUserInfo(context);
            return orgUserInfo == null ? null : orgUserInfo.getJwtToken();
        }
        return CacheUtil.get(context, JWT_TOKEN, String.class);
    }

    /**
     * Written by PersonSmsLoginFragment with the block puzzle result, just before the SMS code is
     * requested.
     */
    public static void addCaptchaVerifyCode(Context context, String captchaVerify) {
        CacheUtil.put(context, CAPTCHA_VERIFY, captchaVerify);
    }

    public static String getCaptchaVerifyCode(Context context) {
        return CacheUtil.get(context, CAPTCHA_VERIFY, String.class);
    }

    public static void saveRegisterOcrCache(Context context, OcrScanResultEntity entity) {
        CacheUtil.put(context, REGISTER_OCR, entity);
    }

    public static OcrScanResultEntity getRegisterOcrCache(Context context) {
        return CacheUtil.get(context, REGISTER_OCR, OcrScanResultEntity.class);
    }

    public static void clearRegisterOcr(Context context) {
        CacheUtil.remove(context, REGISTER_OCR);
    }

    /**
     * The business and ESSC setters take the value first and the Context second, the reverse of
     * the other setters.
     */
    public static void addBusinessQrID(String qrid, Context context) {
        CacheUtil.put(context, BUSINESS_QRID, qrid);
    }

    public static String getBusinessQrID(Context context) {
        return CacheUtil.get(context, BUSINESS_QRID, String.class);
    }

    public static void addBusinessType(String type, Context context) {
        CacheUtil.put(context, BUSINESS_TYPE, type);
    }

    public static String getBusinessType(Context context) {
        return CacheUtil.get(context, BUSINESS_TYPE, String.class);
    }

    public static void addEsscSignNo(String signNo, Context context) {
        CacheUtil.put(context, ESSC_SIGN_NO, signNo);
    }

    public static String getEsscSignNo(Context context) {
        return CacheUtil.get(context, ESSC_SIGN_NO, String.class);
    }

    public static void addEsscSecurity(String security, Context context) {
        CacheUtil.put(context, ESSC_SECURITY, security);
    }

    public static String getEsscSecurity(Context context) {
        return CacheUtil.get(context, ESSC_SECURITY, String.class);
    }
}
