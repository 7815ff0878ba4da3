/*
 * Names each server endpoint and H5 page the SDK addresses, each stored in url as a relative path.
 * Strings under services/rest are REST endpoints and strings under portal are JSP pages. None
 * starts with a slash or carries a scheme or host, so each becomes a full address only when joined
 * to a base. Several constants share one path, so a path cannot be mapped back to a single
 * constant.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * These pairs share a path: PHONE_SMS_CODE_VALIDATE_URL and PHONE_SMS_CODE_SEND (sendOrAuthSms),
 * ORG_LOGIN_SENDSMS_URL and ORG_SMS_LOGIN_URL (managerLogonBySms), and
 * PERSON_FACE_LOGIN_GET_UUID_URL and PERSON_FACE_LOGIN_URL (authenFaceLogonSdk). Changing one path
 * of a pair leaves the other unchanged.
 */
public enum RequestUrlConfig {

    /**
     * H5_ESSC_URL, H5_CYBERID_URL, H5_ALIPAY_URL and H5_LICENSE_URL point to the same
     * toLogonPageH5_Step1_V1.jsp and differ only in the authenType value. Essc, Alipay and license
     * match AuthenType constant names exactly, and cyberid matches none. These and
     * H5_CYBERID_UNINSTALL_URL already have a query string, so further parameters must be added
     * with & rather than ?.
     */
    VERYFY_USER_PASSWORD_URL("services/rest/scca/app/userPasswordCheck"),//密码验证
    /**
     * SDK 启动配置接口地址
     */
    SDK_STARTUP_CONFIG_URL("services/rest/scca/app/getSdkProperties"),

    /**
     * 组织修改密码H5地址
     */
    H5_ORG_CHANGEPASSWORD_URL("portal/newOrg/changeManagerPassH5_Step1_V1.jsp"),

    /**
     * 注销H5
     */
    H5_LOGOUT_URL("portal/newPerson/personDeleteH5_Step1_V1.jsp"),

    /**
     * 个人修改手机
     */
    H5_PERSON_CHANGE_PHONE_URL("portal/newPerson/changePersonPhoneH5_Step1_V1.jsp"),

    /**
     * 组织修改手机
     */
    H5_ORG_CHANGE_PHONE_URL("portal/newOrg/changeManagerPhoneH5_Step1_V1.jsp"),

    /**
     * 个人短证重置密码地址
     */
    H5_SIMPLE_PASSWORD_CHANGE_URL("portal/newPerson/resetPassH5_Step1_V1.jsp"),

    /**
     * 个人固话登入
     */
    H5_PERSONFIXLOGIN_URL("portal/newPerson/personAuthFixH5_Step1_V1.jsp"),

    /**
     * 组织固话登入
     */
    H5_ORGFIXLOGIN_URL("portal/newOrg/orgAuthFixH5_Step1_V1.jsp"),


    /**
     * 本机登录H5
     */
    H5_NATIVE_URL("portal/newPerson/nativeH5_Step1_V1.jsp"),

    /**
     * 社保卡登录H5
     */
    H5_ESSC_URL("portal/newPerson/toLogonPageH5_Step1_V1.jsp?authenType=Essc"),

    /**
     * CYBER ID登录H5
     */
    H5_CYBERID_URL("portal/newPerson/toLogonPageH5_Step1_V1.jsp?authenType=cyberid"),

    /**
     * CYBER ID应用未安装错误页H5
     */
    H5_CYBERID_UNINSTALL_URL("portal/newPerson/appErrorH5_Step1_V1.jsp?app=cyberid&oriError=C0412002"),

    /**
     * 支付宝登录H5
     */
    H5_ALIPAY_URL("portal/newPerson/toLogonPageH5_Step1_V1.jsp?authenType=Alipay"),

    /**
     * 营业执照登录H5
     */
    H5_LICENSE_URL("portal/newPerson/toLogonPageH5_Step1_V1.jsp?authenType=license"),

    /**
     * 个人用户注册H5
     */
    H5_PERSONREGISTER_URL("portal/newPerson/personRegisterH5_Step1_V1.jsp"),

    /**
     * 个人用户重置密码H5
     */
    H5_RESETPERSONPWD_URL("portal/newPerson/resetPasswordPersonH5_Step1_V1.jsp"),

    /**
     * 组织用户注册H5
     */
    H5_MANUALREGISTER_URL("portal/newOrg/manualRegisterH5_Step1_V1.jsp"),
    /**
     * 组织用户重置密码H5
     */
    H5_RESETORGPWD_URL("portal/newOrg/resetPasswordManagerH5_Step1_V1.jsp"),

    /**
     * 个人用户登录时修改密码H5
     */
    H5_PERSON_CHANGEPWD_URL("portal/newPerson/changePersonPassH5_Step1_V1.jsp"),

    /**
     * 组织用户登录时修改密码H5
     */
    H5_ORG_CHANGEPWD_URL("portal/newOrg/changeManagerPassH5_Step2_phoneCheck_V1.jsp"),

    /**
     * 个人用户身份认证管理中心H5
     */
    H5_CENTER_URL("portal/newPerson/h5/my-center.jsp"),


    /**
     * 个人认证中心H5
     */
    H5_PERSON_AUTH_CENTER_URL("portal/newPerson/h5/authCenterPersonH5_Step1.jsp"),


    /**
     * 组织认证中心H5
     */
    H5_ORG_AUTHCENTER_URL("portal/newOrg/authCenterManagerH5_Step1.jsp"),


    /**
     * 变更组织等级
     */
    COMPANY_CHANGE_AUTHEN_LEVEL_URL("services/rest/scca/app/companyChangeAuthenLevel"),

    /**
     * 刷脸认证成功后更新个人密照
     */
    AUTHEN_FACE_SUCCESS_PHOTO("services/rest/token/authenFaceSuccessOnlyPersonPhoto"),

    /**
     * 手机号码-密码或者名称-密码登录成功后H5 给android 返回
     */
    APP_LOGIN("services/rest/scca/app/userSearchOrManagerByJwtToken"),

    /**
     * 国际人士（包含国内人士）人脸认证
     */
    NATIONAL_FACE_AUTH_URL("services/rest/scca/app/nationImmiFaceSdk"),

    /**
     * 保存节点审计地址
     */
    SAVE_NODE_AUDIT_URL("saveNodeAudit"),


    /**
     * 根据名称、身份证、电子邮箱查询组织ENC
     */
    SEARCH_ENC_ORG("services/rest/scca/app/searchCompanyByFullForPasswordReset"),
    /**
     * 根据名称、身份证、电子邮箱查询个人ENC
     */
    SEARCH_ENC_USER("services/rest/scca/app/searchNodeEncInfoByUserNameIdNumberEmail"),

    /**
     * This constant has no description. Its path, getTokenByJwt, sits under
     * services/rest/scca/app, the same prefix as REFRESH_JWT_TOKEN_URL.
     */
    FETCH_TOKEN_URL("services/rest/scca/app/getTokenByJwt"),

    /** ------------------------------------------------------------一人一证------------------------------------------------------------ */

    /*
    * 同时实名信息查询更新和节点信息联系更新
    * */
    BUSINESS_CHECK_URL("services/rest/scca/app/companyRealAuthenNew"),

    /**
     *护照认证接口
     */
    PASSPORT_AUTH_URL("services/rest/scca/app/registHMTPassByPeople"),

    /**
     *线下认证接口 组织
     */
    OFFLINE_REGISTER_URL("services/rest/scca/app/registCompanyByPeopleV2"),

    /**
     *注销密码验证接口 个人
     */
    REMOVE_PERSON_ACCOUNT_URL("services/rest/token/manageNodeSdk"),

    /**
     *注销密码验证接口 组织
     */
    REMOVE_ORG_ACCOUNT_URL("services/rest/token/manageCompanySdk"),


    /********************************************************营业执照认证********************************************************/

    /**
     *营业执照登录
     */
    BUSINESS_LOGIN_URL("services/rest/c/app/auth/businessLicenseCodeLogon"),

    /**
     *营业执照注册认证
     */
    FETCH_BUSINESS_CODE_URL("services/rest/c/app/auth/enrollBusinessLicenseCode"),


    /********************************************************支付宝认证********************************************************/

    /**
     *支付宝登录接口
     */
    ALIPAY_LOGIN_URL("services/rest/scca/app/alipayLogonByAuthCodeSdk"),


    /********************************************************境外用户********************************************************/

    /**
     *获取国家列表接口
     */
    FETCH_COUNTRY_LIST_URL("services/rest/scca/app/ganCountryDictionary"),



    /********************************************************运营商认证********************************************************/

    /**
     *运营商认证接口
     */
    TELCOM_AUTH_URL("services/rest/scca/app/phoneNumberRealAuthenSdk"),


    /********************************************************银行卡认证********************************************************/

    /**
     *银行卡认证接口
     */
    BANK_AUTH_URL("services/rest/scca/app/bankCardAuthenNew"),


    /********************************************************驾驶证认证********************************************************/

    /**
     *驾驶认证接口
     */
    DRIVER_AUTH_URL("services/rest/scca/app/drivingLicenseRealAuthenNew"),


    /********************************************************社保卡认证********************************************************/

    /**
     *社保卡认证接口
     */
    SB_AUTH_URL("services/rest/scca/app/socialSecurityNumberRealAuthenNew"),


    /********************************************************公积金认证********************************************************/
    /**
     * 获取公积金区域列表
     */
    GJJ_AREA_CODE_URL("services/rest/scca/app/getProvidentFundCenters"),

    /**
     * 公积金认证
     */
    GJJ_AUTH_URL("services/rest/scca/app/accumulationFundRealAuthenNew"),


    /********************************************************个人手机-密码登录********************************************************/

    /**
     *  查找个人用户
     */
    PERSON_USER_SEARCH_URL("services/rest/scca/app/userSearch"),

    /**
     *  1V1 人脸识别结果查询接口
     */
    PERSON_FACE_CHECK_URL("services/rest/token/authenFaceSuccessNew"),

    /**
     *  个人修改密码
     */
    PERSON_CHANGE_PASSWORD("services/rest/scca/app/changePersonPassword"),
    /********************************************************短信验证码********************************************************/
    /**
     * 手机号码短信验证码接口
     */
    PHONE_SMS_CODE_VALIDATE_URL("services/rest/scca/app/sendOrAuthSms"),

    /**
     * 发送短信验证码
     */
    PHONE_SMS_CODE_SEND("services/rest/scca/app/sendOrAuthSms"),

    /**
     * 手机号码短信验证码登录
     */
    PHONE_SMS_CODE_SEND_LOGIN_URL("services/rest/scca/app/userRegisterBySms"),
    /********************************************************个人账号-密码登录********************************************************/
    PERSON_ACCOUNT_LOGIN_URL("services/rest/scca/app/userLogon"),
    /**
     * 个人用户重置密码
     */
    PERSON_RESET_PASSWORD_URL("services/rest/scca/app/restPasswordSdk"),

    /********************************************************个人用户注册********************************************************/
    /**
     * 个人用户注册
     */
    PERSON_REGISTER_URL("services/rest/scca/app/saveUserRegisterSMSV2"),


    /**
     * 获取组织二维码认证以及认证等级状态
     */
    QUERY_ORG_INFO_URL("services/rest/scca/app/genCompanyLogonInfo"),
    /**
     * 组织登录密码
     */
    ORG_ACCOUNT_LOGIN_URL("services/rest/scca/app/verifyPasswordForAndSnoCompanyManager"),
    /**
     * 组织修改密码
     */
    ORG_CHANGE_PASSWORD_URL("services/rest/scca/app/changeManagerPassword"),

    /**
     * 组织登录发送短信验证码
     */
    ORG_LOGIN_SENDSMS_URL("services/rest/scca/app/managerLogonBySms"),
    /**
     * 组织登录验证码登录
     */
    ORG_SMS_LOGIN_URL("services/rest/scca/app/managerLogonBySms"),
    /**
     * 组织信息查询
     */
    ORG_SEARCH_COMPANY_URL("services/rest/scca/app/searchCompany"),
    /**
     * 组织管理员信息查询
     */
    ORG_SEARCH_COMPANY_MANAGER("services/rest/scca/app/searchCompanyManager"),
    /**
     * 组织注册（含人脸采集）
     */
    ORG_REGISTER_COMPANY_URL("services/rest/scca/app/saveCompanyRegisterSmsWithFaceSdk"),


    /********************************************************人脸认证********************************************************/

    /**
     * 人脸认证，获取uuid
     */
    PERSON_FACE_LOGIN_GET_UUID_URL("services/rest/scca/app/authenFaceLogonSdk"),


    /**
     * 人脸登录
     */
    PERSON_FACE_LOGIN_URL("services/rest/scca/app/authenFaceLogonSdk"),

    /**
     * 组织重置密码
     */
    ORG_RESET_PASSWORD_URL("services/rest/scca/app/restManagerPasswordSdk"),

    /**
     * 实名信息查询
     */
    PERSON_BASE_AUTH_URL("services/rest/scca/app/publicRealAuthenByAll"),

    /**
     * 人脸识别接口
     */
    PERSON_FACE_AUTH_URL("services/rest/token/authenFaceSuccessSdk"),

    /**
     * 用于刷新jwt
     */
    REFRESH_JWT_TOKEN_URL("services/rest/scca/app/refreshJwtToken"),

    /**
     * 用于组织注册
     */
    REGIST_COMPANY_BY_PEOPLE("services/rest/scca/app/registCompanyByPeople"),

    /**
     * 用于社保卡登录
     */
    ESSC_AUTHEN("services/rest/token/esscAuthen"),

    /**
     * 用于社保卡认证
     */
    ESSC_AUTH_INFO("services/rest/token/getEsscAuthInfo"),

    /**
     * 用于社保卡绑定
     */
    ESSC_BIND_AUTH("services/rest/token/esscBindAuthen"),


    /**
     * This path and the next use the faceAuthQR prefix instead of services/rest, so they are
     * joined to the base directly, not to the REST prefix.
     */
    ORG_FACE_SCANQR("faceAuthQR/scanQR"),

    /**
     * It differs from ORG_FACE_SCANQR only in the last segment, qRScanOver, whose mixed case must
     * be kept exactly.
     */
    ORG_FACE_SCANQR_OVER("faceAuthQR/qRScanOver"),

    /**
     * This path lies beside QUERY_ORG_INFO_URL (genCompanyLogonInfo), and the two differ only in
     * Activation versus Logon.
     */
    GET_ORG_COMPANY_INFO("services/rest/scca/app/genCompanyActivationInfo"),

    /**
     * Like AUTHEN_FACE_SUCCESS_PHOTO and PERSON_FACE_AUTH_URL, this is a services/rest/token path,
     * not a services/rest/scca/app path.
     */
    AUTHENFACE_IMG_UPLOAD("services/rest/token/authenFaceImgUpload"),
    /**
     * cyber 认证
     */
    CYBER_AUTH("services/rest/scca/app/cyberidSecondAuthSdk"),

    /**
     * Like SAVE_NODE_AUDIT_URL, this is a single bare segment with no services/rest prefix.
     */
    SAVE_FACE_SDK_LOG("saveFaceSdkLog"),


    /**
     * The path shares the cyberidSecondAuth stem with CYBER_AUTH but names a different endpoint,
     * so the two are not interchangeable.
     */
    IDCARD_VALID("services/rest/scca/app/cyberidSecondAuthFixMidSdk"),

    /**
     * The semicolon ends the constant list, so a new constant goes before it, and this line then
     * needs a comma instead.
     */
    OPEN_PLANT_TOKEN_VALID("services/rest/scca/app/openPlantFormSdkCheck");


    /**
     * Set only in the constructor. Each enum constant is one shared instance and
     * the field is not final, so every caller reads the same string and any assignment to it is
     * seen everywhere.
     */
    public String url;
    /**
     * Enum constructors are implicitly private, so only the constants above reach this. The string
     * is stored unchanged: empty, duplicate or malformed paths are not checked, and the shared
     * paths noted on the type compile and run without error.
     */
    RequestUrlConfig(String url){
        this.url = url;
    }

}
