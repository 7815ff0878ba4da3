/*
 * Holds the SDK's global settings as static fields: request and result codes, server status
 * strings, page paths and agreement links, timeouts, login and register choices, the host's
 * callbacks, and third-party identifiers. Most fields are public and non-final, so the host can
 * assign them before opening SDK screens, and every SDK class reads the same shared values.
 * Derived values are fixed when the class loads: HTTP_READ_TIMEOUT copies the 6000 ms connect
 * timeout, and ALIPAY_AUTH_URL is built from ALIPAY_APP_ID. Assigning either source field later
 * leaves those copies unchanged unless they are set again. Paired name and code arrays are matched
 * by index, so they must keep the same length and order.
 */
package cn.com.torromex.sccaauthsdk.conf;

import android.app.Activity;
import android.view.View;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.BackListener;
import cn.com.torromex.sccaauthsdk.listener.LiveAuthCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.RegisterCallBack;
import cn.com.torromex.sccaauthsdk.listener.RemoveAccountListener;

import com.galsafen.facemanager.ScanType;
import com.galsafen.ocrmanager.OcrType;

/**
 * 认证SDK配置类
 */
public class SccaAuthConfig {
    /**
     * 相册获取图片
     */
    public static final int ALBUM_REQUEST_CODE = 120;

    /**
     * 实名认证结束后返回的resultCode
     */
    public static final int AUTH_REAL_REQUEST_RESULT_CODE = 600;

    /**
     * 认证请求等Host
     */
    public static String BASE_URL = "";

    /**
     * 人脸图证
     */
    public static final int CAMERA_REQUEST_CODE = 119;

    /**
     * 电子营业执照帮助文档
     */
    public static String E_BUSINESS_HELP = "https://zzapp.gsxt.gov.cn/ebl/instruction.html";

    /**
     * 人脸识别失败回调结果
     */
    public static final String FACE_FAIL_RESULT = "失败回调";

    /**
     * 人脸隐私协议
     */
    public static String FACE_POLICY_URL = "portal/user_agreement/face_privacy_policy.jsp";

    /**
     * 人脸识别阈值
     */
    public static final float FACE_SIMILARITY = 80.0F;

    /**
     * Final like the other request codes, so this key stays "msg" whatever the host changes at
     * runtime.
     */
    public static final String LOGIN_RESULT_MSG_KEY = "msg";

    /**
     * 无基础认证信息,需要走通过公安权威核验方式认证
     */
    public static final String NOT_BASE_AUTH = "0909";

    /**
     * 脱机版引导流程
     */
    public static String OFF_LINE_AUTH_PAGE_URL = "portal/newPerson/localAuthGuideH5_Step1_V1.jsp";

    /**
     * 法人注销协议
     */
    public static String ORG_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_LEGAL_AGREEMENT";

    /**
     * 隐私政策
     */
    public static String POLICY_AGREE_URL = "portal/user_agreement/privacy_policy.jsp?agreementType=2";

    /**
     * Its value of 100 differs from the 118, 119, 120 and 600 codes declared here, so a result
     * handler that switches on these constants can tell each flow apart.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * 人脸识别
     */
    public static final int SENSE_TIME_REQUEST_CODE = 118;

    /**
     * 账号登录密码强度不足,需要引导用户修改密码
     */
    public static final String SIMPLE_PASSWORD_CODE = "0xB016";

    /**
     * 提示请求成功的响应码
     */
    public static final String SUCCESS_CODE = "0";

    /**
     * 业务请求成功
     */
    public static final String SUCCESS_STATUS = "0x0000";

    /**
     * 证件过期
     */
    public static final String TERM_OF_VALIDITY = "0xB017";

    /**
     * 服务协议
     */
    public static String USER_AGREE_URL = "portal/user_agreement/user_service_agreement.jsp?agreementType=2";

    /**
     * 个人注销协议
     */
    public static String USER_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_ACCOUNT_AGREEMENT";

    /**
     * Has no initializer, so as a static reference it starts null, like the callbacks set to null
     * further down; it holds a listener only after something assigns it.
     */
    public static LoginAgreementCheckedCallBack loginAgreementCheckedCallBack;

    /**
     * 请求的连接超时
     */
    public static Long HTTP_CONNECT_TIMEOUT = 6000L;

    /**
     * 请求的读取超时
     */
    public static Long HTTP_READ_TIMEOUT = HTTP_CONNECT_TIMEOUT;

    /**
     * 短信验证码有效等待时间
     */
    public static Long SMS_CODE_VALIDATE_TIME = 60000L;

    /**
     * 宿主APP集成SDK时申请的 接入认证接口的唯一编号
     */
    public static String APP_ID = "APP_ID_PLACEHOLDER";

    /**
     * SDK版本号
     */
    public static String SDK_CLIENT_VERSION = "1.101";

    /**
     * api version
     */
    public static String SDK_VERSION = "V1.0.9-20221108";

    /**
     * 是否开启调试模式
     */
    public static Boolean IS_DEBUG = false;

    /**
     * 客户端禁用网络代理（如vpn或者手机中设置了代理的时候）
     */
    public static Boolean FORBID_PROXY = true;
    /**
     * The text shown when FORBID_PROXY is true and a proxy or VPN is found; it is mutable, so the
     * host can replace the wording.
     */
    public static String FORBID_PROXY_MSG = "检测到网络代理或vpn代理，请关闭网络代理或vpn后重试";

    /**
     * 宿主app的Activity
     */
    public static Class<? extends Activity> backActivity = null;
    /**
     * The two defaults come from the external OCR and face library enums and can be reassigned
     * before recognition starts, choosing the ID-card OCR type and the face action type.
     */
    public static OcrType ocrType = OcrType.YC_OCR_IDCARD;
    public static ScanType scanType = ScanType.YC_ACTION;
    /**
     * This listener and the three callbacks below start null and stay null until the host assigns
     * them, so code that calls them has to handle the unset case.
     */
    public static BackListener dashboardBackListener = null;
    public static LoginCallBack loginCallBack = null;
    public static RegisterCallBack registerCallBack = null;
    public static LogoutCallBack logoutCallBack = null;

    /**
     * 人脸识别回调
     */
    public static LiveAuthCallBack liveAuthCallBack = null;

    /**
     * 删除账号回调
     */
    public static RemoveAccountListener removeAccountListener = null;

    /**
     * 扫一扫认证
     */
    public static QrCodeScanCallBack qrCodeScanCallBack = null;

    /**
     * The array reference and its elements are both mutable, so the host can swap the whole array
     * or replace entries in place; the default order is USER, then MANAGER.
     */
    public static AccountType[] defaultAccountType = new AccountType[]{AccountType.USER, AccountType.MANAGER};

    /**
     * 个人登录方式选择，排序从上至下
     */
    public static PersonLoginType[] personLoginTypes = new PersonLoginType[]{
            PersonLoginType.ACCOUNT_LOGIN,
            PersonLoginType.PHONE_SMS_LOGIN,
            PersonLoginType.ALIPAY_LOGIN,
            PersonLoginType.SBK_LOGIN,
            PersonLoginType.SCAN_FACE_LOGIN
    };

    /**
     * 法人登录方式选择，排序从上至下
     */
    public static OrgLoginType[] orgLoginTypes = new OrgLoginType[]{
            OrgLoginType.BUSINESS_TYPE_LOGIN,
            OrgLoginType.ACCOUNT_LOGIN,
            OrgLoginType.PHONE_SMS_LOGIN
    };

    /**
     * 个人注册方式选择，排序从上至下
     */
    public static PersonRegisterType[] personRegisterTypes = new PersonRegisterType[]{
            PersonRegisterType.BASE_AUTH_REGISTER,
            PersonRegisterType.ESSC_AUTH_REGISTER,
            PersonRegisterType.ALIPAY_AUTH_REGISTER
    };

    /**
     * 法人注册方式选择，排序从上至下
     */
    public static OrgRegisterType[] orgRegisterTypes = new OrgRegisterType[]{
            OrgRegisterType.BUSINESS_AUTH_REGISTER,
            OrgRegisterType.BASE_AUTH_REGISTER,
            OrgRegisterType.OFFLINE_AUTH_REGISTER
    };

    /**
     * 支付宝认证的APPID
     */
    public static String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";

    /**
     * 支付宝自定义认证地址
     */
    public static String ALIPAY_AUTH_URL = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + ALIPAY_APP_ID
            + "&scope=auth_user&state=init";

    /**
     * 微信小程序认证的原始ID
     */
    public static String MINI_PROGRAM_WX_APPID = "WX_APP_ID_PLACEHOLDER";
    /**
     * The system name, user name and page path below belong with MINI_PROGRAM_WX_APPID. All of
     * them are plain strings that the host overrides for its own mini program.
     */
    public static String MINI_PROGRAM_WX_SYSNAME = "四川测试";
    /**
     * Mutable like the neighbouring mini-program fields; it keeps its default until the host
     * assigns its own value.
     */
    public static String MINI_PROGRAM_WX_USERNAME = "WX_USERNAME_PLACEHOLDER";
    /**
     * A page path inside the mini program, written without a leading slash.
     */
    public static String MINI_PROGRAM_WX_AUTH_PATH = "pages/main-company/company/company";

    /**
     * 微信小程序版本0:正式版,1:开发版,2:体验版
     */
    public static int MINI_PROGRAM_TYPE = 0;

    /**
     * ACTION:微信小程序APP的交互
     */
    public static String MINI_PROGRAM_CALLBACK_ACTION = "scca_zzrz";

    /**
     * OCR图片质量
     * 默认:30
     */
    public static int PIC_QUALITY = 30;

    /**
     * 业务办理注册类型(1:个人代办注册;2:单位经办注册)
     */
    public static String BUSINESS_REGISTER_TYPE = "2";

    /**
     * 业务办理登录类型(1：个人代办登录;2:单位经办登录;需要单位类型的时候必传此参数)
     */
    public static String BUSINESS_LOGIN_TYPE = "1";

    /**
     * 个人证件类型名称
     */
    public static String[] PERSON_IDCARD_TYPE_SELECT_VAL = new String[]{
            "居民身份证",
            "港澳居民来往内地通行证",
            "台湾居民来往大陆通行证",
            "外国人永久居留身份证",
            "普通护照"
    };

    /**
     * 个人证件类型对应编码
     */
    public static String[] PERSON_IDCARD_TYPE_VAL = new String[]{"111", "516", "511", "553", "414"};

    /**
     * 需要公安权威核验的证件类型
     */
    public static String[] NEED_BASE_AUTH_CARD_TYPE = new String[]{"111"};

    /**
     * 需要选择签发国家编码的证件类型
     */
    public static String NEED_SELECT_NATION_CODE = "553";

    /**
     * 证件类型 IDENTITY_CARD_ID
     */
    public static String IDENTITY_CARD_ID = "111";

    /**
     * 法人类型名称及对应编码
     */
    public static String[] ORG_TYPE_SHEET = new String[]{"企业法人", "机关事业单位法人", "社会团体法人", "个体工商户"};
    /**
     * Codes are matched to ORG_TYPE_SHEET by index, not by number: index 0 企业法人 is C01, index 1
     * 机关事业单位法人 is C03, index 2 社会团体法人 is C02 and index 3 个体工商户 is C04. Reordering one array
     * without the other pairs names with the wrong codes.
     */
    public static String[] ORG_TYPE_SHEET_VAL = new String[]{"C01", "C03", "C02", "C04"};

    /**
     * 业务办理可选的法人类型名称及对应编码
     */
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS = new String[]{"企业法人", "个体工商户"};
    /**
     * A two-entry subset that keeps the same codes as the full list: 企业法人 is C01 and 个体工商户 is C04,
     * again paired by index.
     */
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS_VAL = new String[]{"C01", "C04"};

    /**
     * 统一登录参数说明↓↓↓↓↓↓↓
     * 普通编码
     */
    public static String NORMAL_DATA_SOURCE = "app";

    /**
     * 激活码编码
     */
    public static String ACTIVE_DATA_SOURCE = "active-app";

    /**
     * 三类业务办理编码
     */
    public static String BUSINESS_DATA_SOURCE = "webbusiness-app";

    /**
     * 统一登录参数说明↑↑↑↑↑↑↑
     * 激活注册类型普通版
     */
    public static String ORG_REGISTER_TYPE_ACTIVE = "active";

    /**
     * 激活注册类型业务办理版本
     */
    public static String ORG_REGISTER_TYPE_BUSINESS = "business";

    /**
     * 业务办理注册类型
     */
    public static String ORG_REGISTER_TYPE_BUSINESS_REGISTER = "registerBusiness";

    /**
     * 人脸核身业务办理类型
     */
    public static SenseTimeBusinessType SENSE_TIME_BUSINESS_ID = SenseTimeBusinessType.PERSON_REGISTER_TYPE;

    /**
     * 系统请求的权限回调 code
     */
    public static final Integer REQUEST_PERMISSIONS_CODE = 1;

    /**
     * The display flags below are boxed Booleans, so assigning null is possible, and unboxing null
     * throws a NullPointerException.
     */
    public static Boolean SHOW_PROFILE_BTN_AREA = false;
    /**
     * Defaults to false, the same as SHOW_PROFILE_BTN_AREA above.
     */
    public static Boolean HAS_PROFILE_TITLE = false;
    /**
     * Holds a resource id from the SDK's own R class; the host can assign the id of its own
     * drawable or mipmap instead.
     */
    public static int LOGO_IMAGE_RESOURCE = R.mipmap.scca_logo;
    /**
     * The starting checked state of the login agreement option, unchecked by default.
     */
    public static Boolean LOGIN_AGREEMENT_DEFAULT_STATUS = false;
    /**
     * Stays null unless the host supplies a View for the login agreement area.
     */
    public static View LOGIN_AGREEMENT_VIEW = null;
    /**
     * Works with FACE_DISABLE_TIPS below: while this is true the tip text is not needed, and
     * setting it false pairs face features with that message.
     */
    public static Boolean FACE_ENABLE = true;
    /**
     * Mutable text, so the host can change the notice without changing FACE_ENABLE.
     */
    public static String FACE_DISABLE_TIPS = "按国家有关部门要求，全国政务服务相关平台人脸识别功能正进行升级改造，若因此功能影响，不能办理在线业务，请到实体大厅办理，若有疑问请咨询12345热线。";

    /**
     * 网信办
     */
    public static String CYBERORGID = "00000002";
    /**
     * Set together with CYBERORGID above and CYBER_SECONDAUTH_SECRET below as one group of
     * identifiers.
     */
    public static String CYBERAPPID = "CYBER_APP_ID_PLACEHOLDER";
    /**
     * Held as a public mutable String like the other settings, so the host assigns it in the same
     * way before use.
     */
    public static String CYBER_SECONDAUTH_SECRET = "CYBER_SECONDAUTH_SECRET_PLACEHOLDER";
}
