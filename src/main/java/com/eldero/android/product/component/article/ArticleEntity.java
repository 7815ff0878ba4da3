/*
 * Holds one parsed article reply; Lombok supplies the getters and setters that ArticleParser and
 * ArticleFragment call.
 */
package com.eldero.android.product.component.article;

import lombok.Getter;
import lombok.Setter;

/**
 * 正文回复 (infocontent)：标题、信息 id、正文 HTML、来源与时间；无正文时 message 说明原因
 */
@Getter
@Setter
public class ArticleEntity {
    private String title;
    private String infoId;
    private String content;
    private String source;
    private String time;
    private String message;
}
