/*
 * Describes client SDK settings: version strings for the client, SDK, hawk client and cyberid
 * parts, plus app id, default account type, person and organization login and registration types,
 * and agreement and privacy URLs. Instances come from the Lombok builder, which calls the
 * package-private constructor; callers then read them through getters or serialize the whole
 * object with toJson. All twelve fields are plain strings, with no parsing or validation.
 */
package cn.com.torromex.sccaauthsdk.entity;

import common.json.util.JsonUtil;
import lombok.Builder;

import java.io.Serializable;

/**
 * 客户端SDK版本
 */
@Builder
public class SDKVersion implements Serializable {
    /**
     * 客户端版本
     */
    private String sdkClientVersion;
    /**
     * sdk版本
     */
    private String sdkVersion;
    /**
     * hawk版本
     */
    private String xHawkClient;
    /**
     * appid
     */
    private String appId;
    /**
     * 赛博版本
     */
    private String cyberidVersion;
    /**
     * 默认账户类型
     */
    private String defaultAccountType;
    /**
     * 个人登录类型
     */
    private String personLoginTypes;
    /**
     * 组织登录类型
     */
    private String orgLoginTypes;
    /**
     * 个人注册类型
     */
    private String personRegisterTypes;
    /**
     * 组织注册类型
     */
    private String orgRegisterTypes;
    /**
     * 用户协议地址
     */
    private String userAgreeUrl;
    /**
     * 隐私地址
     */
    private String policyAgreeUrl;

    /**
     * Package-private, so callers go through builder(). Lombok's build() passes its arguments in
     * field declaration order, and all twelve are String, so reordering the parameters here would
     * compile yet silently swap values such as userAgreeUrl and policyAgreeUrl.
     */
    SDKVersion(String sdkClientVersion, String sdkVersion, String xHawkClient, String appId, String cyberidVersion, String defaultAccountType, String personLoginTypes, String orgLoginTypes, String personRegisterTypes, String orgRegisterTypes, String userAgreeUrl, String policyAgreeUrl) {
        this.sdkClientVersion = sdkClientVersion;
        this.sdkVersion = sdkVersion;
        this.xHawkClient = xHawkClient;
        this.appId = appId;
        this.cyberidVersion = cyberidVersion;
        this.defaultAccountType = defaultAccountType;
        this.personLoginTypes = personLoginTypes;
        this.orgLoginTypes = orgLoginTypes;
        this.personRegisterTypes = personRegisterTypes;
        this.orgRegisterTypes = orgRegisterTypes;
        this.userAgreeUrl = userAgreeUrl;
        this.policyAgreeUrl = policyAgreeUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCyberidVersion() {
        return cyberidVersion;
    }

    public String getDefaultAccountType() {
        return defaultAccountType;
    }

    public String getOrgLoginTypes() {
        return orgLoginTypes;
    }

    public String getOrgRegisterTypes() {
        return orgRegisterTypes;
    }

    public String getPersonLoginTypes() {
        return personLoginTypes;
    }

    public String getPersonRegisterTypes() {
        return personRegisterTypes;
    }

    public String getPolicyAgreeUrl() {
        return policyAgreeUrl;
    }

    public String getSdkClientVersion() {
        return sdkClientVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUserAgreeUrl() {
        return userAgreeUrl;
    }

    /**
     * Under java.beans naming, the property derived from getXHawkClient and setXHawkClient is
     * XHawkClient, with a capital X, not the field name xHawkClient. Any accessor-based mapping
     * sees that name.
     */
    public String getXHawkClient() {
        return xHawkClient;
    }

    /**
     * Setters store values exactly as given, including null or empty strings. Nothing checks
     * format, so an instance stays fully mutable after build().
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCyberidVersion(String cyberidVersion) {
        this.cyberidVersion = cyberidVersion;
    }

    public void setDefaultAccountType(String defaultAccountType) {
        this.defaultAccountType = defaultAccountType;
    }

    public void setOrgLoginTypes(String orgLoginTypes) {
        this.orgLoginTypes = orgLoginTypes;
    }

    public void setOrgRegisterTypes(String orgRegisterTypes) {
        this.orgRegisterTypes = orgRegisterTypes;
    }

    public void setPersonLoginTypes(String personLoginTypes) {
        this.personLoginTypes = personLoginTypes;
    }

    public void setPersonRegisterTypes(String personRegisterTypes) {
        this.personRegisterTypes = personRegisterTypes;
    }

    public void setPolicyAgreeUrl(String policyAgreeUrl) {
        this.policyAgreeUrl = policyAgreeUrl;
    }

    public void setSdkClientVersion(String sdkClientVersion) {
        this.sdkClientVersion = sdkClientVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUserAgreeUrl(String userAgreeUrl) {
        this.userAgreeUrl = userAgreeUrl;
    }

    public void setXHawkClient(String xHawkClient) {
        this.xHawkClient = xHawkClient;
    }

    /**
     * Serializes the whole object through the shared JsonUtil, the same helper BaseResult.toJson
     * calls, so its JSON form follows that library's handling of the accessor names above.
     */
    public String toJson() {
        return JsonUtil.toJSONString(this);
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order. Lombok generates none of this class's accessors
        // or its toString, so a new field must be added by hand here as well as to the
        // constructor, getters and setters.
        return "SDKVersion(sdkClientVersion=" + this.getSdkClientVersion() + ", sdkVersion=" + this.getSdkVersion() + ", xHawkClient=" + this.getXHawkClient() + ", appId=" + this.getAppId() + ", cyberidVersion=" + this.getCyberidVersion() + ", defaultAccountType=" + this.getDefaultAccountType() + ", personLoginTypes=" + this.getPersonLoginTypes() + ", orgLoginTypes=" + this.getOrgLoginTypes() + ", personRegisterTypes=" + this.getPersonRegisterTypes() + ", orgRegisterTypes=" + this.getOrgRegisterTypes() + ", userAgreeUrl=" + this.getUserAgreeUrl() + ", policyAgreeUrl=" + this.getPolicyAgreeUrl() + ")";
    }

}
