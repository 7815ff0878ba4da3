/*
 * Pairs a shown name with its value; Lombok generates the accessors.
 */
package cn.com.torromex.sccaauthsdk.domain;

import lombok.Data;

/** 选择弹窗的一项 */
@Data
public class CHDialogInfo {
    private String name;
    private String value;
}
