/*
 * Maps each authentication mode to its counterpart in up to four enums: personal login,
 * organisation login, personal registration and organisation registration, with null where a mode
 * has none. The four parse methods take an array of one of those enums and return the matching
 * modes as a List.toString() string, in the order of the input array. parseDefaultLoginType
 * instead lowercases the names in SccaAuthConfig.defaultAccountType. Each call builds a new list.
 */
package cn.com.torromex.sccaauthsdk.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证相关的类型
 */
public enum AuthenType {
    /**
     * The arguments are in the order personal login, organisation login, personal registration,
     * organisation registration. No value repeats within a column, so each input element maps to
     * at most one mode.
     */
    password(PersonLoginType.ACCOUNT_LOGIN, OrgLoginType.ACCOUNT_LOGIN,null,null),
    sms(PersonLoginType.PHONE_SMS_LOGIN, OrgLoginType.PHONE_SMS_LOGIN,null,null),
    Essc(PersonLoginType.SBK_LOGIN, null,PersonRegisterType.ESSC_AUTH_REGISTER,null),
    license(null, OrgLoginType.BUSINESS_TYPE_LOGIN,null,OrgRegisterType.BUSINESS_AUTH_REGISTER),
    /**
     * QRCode, WeChat, certScca and countryLogon have null in all four columns, so no parse method
     * returns them.
     */
    QRCode(null, null,null,null),
    Alipay(PersonLoginType.ALIPAY_LOGIN,null,PersonRegisterType.ALIPAY_AUTH_REGISTER,null),
    WeChat(null, null,null,null),
    certScca(null, null,null,null),
    countryLogon(null, null,null,null),
    /**
     * JwtTokenAuthen is the only mode with both registration types, and both are
     * BASE_AUTH_REGISTER.
     */
    JwtTokenAuthen(null, null,PersonRegisterType.BASE_AUTH_REGISTER,OrgRegisterType.BASE_AUTH_REGISTER),
    face(PersonLoginType.SCAN_FACE_LOGIN,null,null,null);
    //个人登录类型
    PersonLoginType personLoginType;
    //个人注册类型
    PersonRegisterType personRegisterType;
    //组织登录类型
    OrgLoginType orgLoginType;
    //组织注册类型
    OrgRegisterType orgRegisterType;

    /**
     * 构造函数
     * @param personLoginType 个人登录类型
     * @param orgLoginType 组织登录类型
     * @param personRegisterType 个人注册类型
     * @param orgRegisterType 组织注册类型
     */
    AuthenType(PersonLoginType personLoginType, OrgLoginType orgLoginType, PersonRegisterType personRegisterType, OrgRegisterType orgRegisterType) {
        this.personLoginType = personLoginType;
        this.personRegisterType = personRegisterType;
        this.orgLoginType = orgLoginType;
        this.orgRegisterType = orgRegisterType;
    }



    /**
     * 注册类型解析，个人注册类型映射到认证方式
     */
    public static String parse(PersonRegisterType[] arr) {
        // The outer loop keeps the order of arr; for example {ALIPAY_AUTH_REGISTER,
        // ESSC_AUTH_REGISTER} gives "[Alipay, Essc]". An empty array gives "[]", and a repeated
        // element repeats its mode. equals is called on the input value, so constants with a null
        // field do not match, but a null element throws.
        List<AuthenType> list=new ArrayList<>();
        AuthenType[] a = AuthenType.values();
        for(int i=0;i<arr.length;i++) {
            PersonRegisterType val=arr[i];
            for(int j=0;j<a.length;j++) {
                AuthenType authenType = a[j];
                if (val.equals(authenType.personRegisterType)) {
                    list.add(authenType);
                }
            }
        }
        return list.toString();
    }

    /**
     * 注册类型解析，组织注册类型映射到认证方式
     */
    public static String parse(OrgRegisterType[] arr) {
        List<AuthenType> list=new ArrayList<>();
        AuthenType[] a = AuthenType.values();
        for(int i=0;i<arr.length;i++) {
            OrgRegisterType val=arr[i];
            for(int j=0;j<a.length;j++) {
                AuthenType authenType = a[j];
                // BUSINESS_AUTH_REGISTER maps to license and BASE_AUTH_REGISTER to JwtTokenAuthen;
                // a value that no constant carries adds nothing.
                if (val.equals(authenType.orgRegisterType)) {
                    list.add(authenType);
                }
            }
        }
        return list.toString();
    }



    /**
     *登录类型 个人用户
     */
    public static String parse(PersonLoginType[] arr) {
       List<AuthenType> list=new ArrayList<>();
        AuthenType[] a = AuthenType.values();
        for(int i=0;i<arr.length;i++) {
           PersonLoginType val=arr[i];
           for(int j=0;j<a.length;j++) {
               AuthenType authenType = a[j];
               // For example {PHONE_SMS_LOGIN, CYBER_LOGIN, ACCOUNT_LOGIN} gives "[sms,
               // password]", because no constant carries CYBER_LOGIN.
               if (val.equals(authenType.personLoginType)) {
                   list.add(authenType);
               }
           }
        }
       return list.toString();
    }

    /**
     *默认账号类型，名称转为小写
     */
    public static String parseDefaultLoginType() {
        // Reads the static array when called, and returns names rather than AuthenType values. A
        // constant named ABC_DEF becomes "abc_def", printed as "[abc_def]".
        int len = SccaAuthConfig.defaultAccountType.length;
        List<String> list=new ArrayList<>();
        for(int i = 0; i < len; i++) {
            String name = SccaAuthConfig.defaultAccountType[i].name().toLowerCase();
            list.add(name);
        }
        return list.toString();

    }

    /**
     *登录类型 组织
     */
    public static String parse(OrgLoginType[] arr) {
        List<AuthenType> list=new ArrayList<>();
        AuthenType[] a = AuthenType.values();
        for(int i=0;i<arr.length;i++) {
            OrgLoginType val=arr[i];
            for(int j=0;j<a.length;j++) {
                AuthenType authenType = a[j];
                // BUSINESS_TYPE_LOGIN maps to license, ACCOUNT_LOGIN to password and
                // PHONE_SMS_LOGIN to sms.
                if (val.equals(authenType.orgLoginType)) {
                    list.add(authenType);
                }
            }
        }
        return list.toString();
    }
}
