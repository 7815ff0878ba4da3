/*
 * Lombok @Data generates accessors, equals, hashCode and toString for one auth-center row.
 */
package cn.com.torromex.sccaauthsdk.domain;

import lombok.Data;

/** 认证中心列表项 */
@Data
public class AuthCenterData {
    private String title;
    private String subTitle;
    private boolean auth;
    private String authType;
    private int imgResId;
}
