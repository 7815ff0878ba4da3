/*
 * Holds the logged-in legal person's unit, representative, credit code, token, levels and display
 * fields; Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package cn.com.torromex.sccaauthsdk.domain;

import lombok.Data;

/** 法人登录用户信息 */
@Data
public class OrgUserInfo {
    private String deptName;
    private String username;
    private String deptType;
    private String deptPerson;
    private String deptPersonCode;
    private String deptPersonCodeType;
    private String socialCreditCode;
    private String jwtToken;
    private String level;
    private String faceLevel;
    private String displaySensitiveName;
    private String displaySensitivePhone;
    private String displaySensitiveIdCard;
}
