/*
 * Holds the five strings of an Alipay authorization reply (auth code, result code, state, app id,
 * scope) as a serializable value. Callers create it through the Lombok builder, which passes its
 * values to the package-private constructor, then read or change each field through plain getters
 * and setters.
 */
package cn.com.torromex.sccaauthsdk.entity;

import lombok.Builder;

import java.io.Serializable;

/**
 * 支付宝返回信息
 */
@Builder
public class Alipay  implements Serializable {
    /**
     * 支付宝返回授权码
     */
    private String auth_code;
    /**
     * 支付宝调用结果
     */
    private String result_code;
    /**
     * 状态
     */
    private String state;
    /**
     * 支付宝appid
     */
    private String app_id;
    /**
     * 授权的类型
     */
    private String scope;

    /**
     * Lombok's build() calls this constructor with arguments in field declaration order. All five
     * parameters are String, so reordering them here would still compile but silently swap values.
     */
    Alipay(String auth_code, String result_code, String state, String app_id, String scope) {
        this.auth_code = auth_code;
        this.result_code = result_code;
        this.state = state;
        this.app_id = app_id;
        this.scope = scope;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Alipay(auth_code=" + this.getAuth_code() + ", result_code=" + this.getResult_code() + ", state=" + this.getState() + ", app_id=" + this.getApp_id() + ", scope=" + this.getScope() + ")";
    }
}
