/*
 * A Lombok @Data response bean; Lombok generates accessors, equals, hashCode and toString at each
 * level. The top level holds the error code and message, an image field and data, which groups
 * three score beans, each with similarity and recommend, plus a retCode/retMessage pair.
 */
package com.galsafen.facemanager;

import lombok.Data;

/**
 * 比对服务返回：errorcode "0" 成功，data 中为各引擎相似度
 */
@Data
public class FaceCheckEntity {
    private String errorcode;
    private String errormsg;
    private String img64;
    private DataBean data;

    @Data
    public static class DataBean {
        private Bean ST;
        private Bean YC;
        private Bean YT;
        private GadataBean Gadata;

        @Data
        public static class Bean {
            private float similarity;
            private float recommend;
        }

        @Data
        public static class GadataBean {
            private int retCode;
            private String retMessage;
        }
    }
}
