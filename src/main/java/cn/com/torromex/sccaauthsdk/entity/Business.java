/*
 * Carries the single qrid code returned by the subject identity-verification service, built
 * through the Lombok builder into this package-private constructor.
 */
package cn.com.torromex.sccaauthsdk.entity;

import lombok.Builder;

import java.io.Serializable;

/**
 * 主体核身服务-业务信息返回内容
 */
@Builder
public class Business implements Serializable {
    /**
     * 业务信息码
     */
    private String qrid;

    Business(String qrid) {
        this.qrid = qrid;
    }

    public String getQrid() {
        return qrid;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    @Override
    public String toString() {
        return "Business(qrid=" + this.getQrid() + ")";
    }

}
