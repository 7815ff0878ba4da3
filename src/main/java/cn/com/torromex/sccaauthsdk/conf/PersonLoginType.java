package cn.com.torromex.sccaauthsdk.conf;

/**
 * 个人登录方式
 */
public enum PersonLoginType {
    /**
     * name() of each constant is the OtherLoginResource key, so a stored name stops matching after
     * a rename.
     */
    SCAN_FACE_LOGIN,//刷脸登录
    PHONE_SMS_LOGIN,//手机验证码登录
    ACCOUNT_LOGIN, //密码登录
    ALIPAY_LOGIN, //支付宝登录
    SBK_LOGIN, //电子社保卡登录
    CYBER_LOGIN //CYBER
}
