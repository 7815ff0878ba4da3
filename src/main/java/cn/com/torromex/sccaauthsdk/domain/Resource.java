/*
 * Pairs an image resource id with a text resource id; @AllArgsConstructor takes them in that
 * order.
 */
package cn.com.torromex.sccaauthsdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 图标及文字资源 */
@Data
@AllArgsConstructor
public class Resource {
    private int imageResId;
    private int textResId;
}
