/*
 * Holds a row's texts, image resource, button id, button text and click listener; Lombok @Data
 * generates the accessors.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.view.View;

import lombok.Data;

/** 注册/重置方式列表项 */
@Data
public class OrgRegisterListViewInfo {
    private String desc;
    private String title;
    private int imageResourceId;
    private int btnId;
    private View.OnClickListener btnOnClick;
    private String btnText;
}
