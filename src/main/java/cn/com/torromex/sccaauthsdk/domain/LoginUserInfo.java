/*
 * Holds the logged-in user's profile: names, phone, identity number, contact data, the login token
 * and a verification level per source such as face, bank, telecom, social insurance and travel
 * documents. Lombok's @Data generates getters, setters, equals, hashCode and a toString that
 * includes every field, the token and identity number too. Every field is a String, including
 * levels and the base-authentication flag, so any parsing into numbers or booleans happens in the
 * calling code.
 */
package cn.com.torromex.sccaauthsdk.domain;

import lombok.Data;

/**
 * 登录用户个人信息
 *
 */
@Data
public class LoginUserInfo {

    /**
     * 用户名
     */
    private String displayName;

    /**
     * 姓名
     */
    private String realName;

    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * 人脸识别等级
     */
    private String faceLevel;

    /**
     * 移动运营商等级
     */
    private String telecomLevel;

    /**
     * 银行账户等级
     */
    private String bankLevel;

    /**
     * 是否进行了基础鉴权
     */
    private String baseAuth;

    /**
     * 身份证号
     */
    private String idNumber;

    private String midExist;

    /**
     * 邮箱
     */
    private String employeeMail;

    /**
     * 邮编
     */
    private String zipAddr;

    /**
     * 登录令牌
     */
    private String jwtToken;

    /**
     * 公积金等级
     */
    private String housingFundLevel;

    /**
     * 社保等级
     */
    private String socialLevel;

    /**
     * 驾驶证等级
     */
    private String driverLevel;

    /**
     * 护照等级
     */
    private String passportLevel;

    /**
     * 港澳通行证等级
     */
    private String hkmLevel;

    /**
     * 台湾通行证等级
     */
    private String taiwanLevel;

    /**
     * 证件类型
     */
    private String idType;

    /**
     * 国籍
     */
    private String nation;

    /**
     * 脱敏手机号
     */
    private String displaySensitivePhone;

    /**
     * 脱敏真实姓名
     */
    private String displaySensitiveName;

    /**
     * 脱敏身份证号
     */
    private String displaySensitiveIdCard;
}
