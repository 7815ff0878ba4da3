/*
 * Holds the compare reply from the security gateway: a code, a message and a data block with four
 * results, each of FaceCheckEntity's nested Bean type.
 */
package com.galsafen.facemanager;

import lombok.Data;

/**
 * 安全网关下比对服务的返回：code 0 成功
 */
@Data
public class FaceCheckSecurityEntity {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private FaceCheckEntity.DataBean.Bean ST;
        private FaceCheckEntity.DataBean.Bean YC;
        private FaceCheckEntity.DataBean.Bean YT;
        private FaceCheckEntity.DataBean.Bean TX;
    }
}
